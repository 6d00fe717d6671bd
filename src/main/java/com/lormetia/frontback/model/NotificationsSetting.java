/*
 * Five boolean switches for kinds of notification, set once in the constructor.
 */
package com.lormetia.frontback.model;

public class NotificationsSetting {

	public boolean post;
	public boolean follow;
	public boolean like;
	public boolean reaction;
	public boolean reaction_after_you;

	public NotificationsSetting(boolean post, boolean follow, boolean like, boolean reaction, boolean reactionAfterYou) {
		this.post = post;
		this.follow = follow;
		this.like = like;
		this.reaction = reaction;
		this.reaction_after_you = reactionAfterYou;

	}

}
