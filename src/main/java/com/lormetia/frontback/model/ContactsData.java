/*
 * Pairs a map of Contact objects keyed by string with a list of email strings.
 */
package com.lormetia.frontback.model;

import java.util.HashMap;
import java.util.List;

public class ContactsData {

	public HashMap<String, Contact> contacts;
	public List<String> emails;

	public ContactsData(HashMap<String, Contact> contacts, List<String> emails) {
		this.contacts = contacts;
		this.emails = emails;
	}

}
