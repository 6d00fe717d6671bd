/*
 * Pairs a field name with a message as two strings.
 */
package com.lormetia.frontback.model;

public class SignupError {

	public String field;
	public String message;

	public SignupError() {
	}

}
