/*
 * Holds a post id and its like count as fields.
 */
package com.lormetia.frontback.model;

public class LikePostResult {

	public String id;
	public int likes_count;

	public LikePostResult() {
	}

}
