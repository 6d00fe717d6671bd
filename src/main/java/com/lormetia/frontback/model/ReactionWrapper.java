/*
 * Wraps a single Reaction in a field named reaction.
 */
package com.lormetia.frontback.model;

public class ReactionWrapper {

	public Reaction reaction;

	public ReactionWrapper(Reaction reaction) {
		this.reaction = reaction;
	}

}
