/*
 * Bundles a username, password, email and Authentication into a private inner UserData object held
 * in the public field user, which the constructor sets right away.
 */
package com.lormetia.frontback.model;

public class UserParam {
	public UserData user;


	public UserParam(String username, String password, String email, Authentication auth) {
		user = new UserData(username, password, email, auth);
	}

	private class UserData {
		private String username;
		private String password;
		private String email;
		private Authentication authentication;

		public UserData(String username, String password, String email, Authentication auth) {
			this.username = username;
			this.password = password;
			this.email = email;
			this.authentication = auth;
		}
	}
}
