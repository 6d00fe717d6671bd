/*
 * Pairs a PostParam with a SocialShareParam as the fields post and share.
 */
package com.lormetia.frontback.model;

public class PostWrapper {
	public PostParam post;
	public SocialShareParam share;

	public PostWrapper(PostParam p, SocialShareParam s) {
		this.post = p;
		this.share = s;
	}
}
