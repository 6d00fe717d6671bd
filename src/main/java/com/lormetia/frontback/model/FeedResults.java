/*
 * Pairs a page of Post objects with its Meta block.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class FeedResults {

	public Meta meta;
	public List<Post> posts;

	public FeedResults() {
	}

}
