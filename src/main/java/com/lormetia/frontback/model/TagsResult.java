/*
 * Pairs a list of Hashtag objects with a Meta block.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class TagsResult {

	public List<Hashtag> tags;
	public Meta meta;

	public TagsResult() {
	}

}
