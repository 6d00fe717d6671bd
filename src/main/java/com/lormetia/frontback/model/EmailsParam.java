/*
 * Holds a list of email strings in the single field emails.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class EmailsParam {

	public List<String> emails;

	public EmailsParam(List<String> email) {
		this.emails = email;
	}
}
