/*
 * Holds a total count, the next_after_id cursor and two posting permission flags.
 */
package com.lormetia.frontback.model;

public class ReactionsMeta {

	public int total_count;
	public int next_after_id;
	public boolean can_post;
	public boolean can_post_privately;

	public ReactionsMeta() {
	}

}
