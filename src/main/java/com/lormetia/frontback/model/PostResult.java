/*
 * Pairs a single Post with a Meta block in fields.
 */
package com.lormetia.frontback.model;

public class PostResult {

	public Post post;
	public Meta meta;

	public PostResult() {
	}

}
