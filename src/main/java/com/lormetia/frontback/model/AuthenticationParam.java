/*
 * Wraps a single Authentication in a field named authentication.
 */
package com.lormetia.frontback.model;

public class AuthenticationParam {

	private Authentication authentication;

	public AuthenticationParam(Authentication authentication) {
		this.authentication = authentication;
	}
}
