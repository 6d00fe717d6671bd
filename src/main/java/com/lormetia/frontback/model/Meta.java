/*
 * Carries the paging cursor next_before_id plus profile and follow/block flags.
 */
package com.lormetia.frontback.model;

public class Meta {

	public boolean is_following;
	public boolean is_blocking;
	public int next_before_id;
	public String name;
	public String username;
	public String bio;
	public String avatar_url;
	public String location;

	public Meta() {
	}

}
