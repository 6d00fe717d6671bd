/*
 * Pairs a list of Reaction objects with a ReactionsMeta block.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class Reactions {

	public List<Reaction> reactions;
	public ReactionsMeta meta;

	public Reactions() {
	}

}
