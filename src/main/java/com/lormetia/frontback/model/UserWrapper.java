/*
 * Holds one User, a message string and a list of SignupError entries.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class UserWrapper {	
	
	public User user;
	public String message;
	public List<SignupError> errors;
}
