/*
 * Holds a list of User objects together with a Meta value.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class UserResults {

	public List<User> users;
	public Meta meta;
}
