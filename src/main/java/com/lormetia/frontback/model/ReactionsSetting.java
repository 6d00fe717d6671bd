/*
 * Holds one boolean, only_friends, set by the constructor.
 */
package com.lormetia.frontback.model;

public class ReactionsSetting {

	public boolean only_friends;

	public ReactionsSetting(boolean onlyFriends) {
		this.only_friends = onlyFriends;
	}

}
