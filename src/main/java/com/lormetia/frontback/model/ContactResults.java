/*
 * Holds a list of Contact objects in the field users.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class ContactResults {

	public List<Contact> users;

	public ContactResults() {
	}
}
