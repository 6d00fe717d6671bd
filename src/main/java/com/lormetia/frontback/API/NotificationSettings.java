/*
 * Carries five on/off notification preferences: post, follow, like, reaction and reaction after
 * you. The single constructor sets all five together, and the public fields can still be changed
 * afterwards.
 */
package com.lormetia.frontback.API;

public class NotificationSettings {

    public boolean post;
    public boolean follow;
    public boolean like;
    public boolean reaction;
    public boolean reaction_after_you;


    public NotificationSettings(boolean post, boolean follow, boolean like, boolean reaction, boolean reaction_after_you) {
        this.post = post;
        this.follow = follow;
        this.like = like;
        this.reaction = reaction;
        this.reaction_after_you = reaction_after_you;
    }


}
