/*
 * Contact entry that adds a contact id, phone numbers, mail addresses and a photo Uri to User,
 * reading and writing User's name field directly. The lists can be replaced whole through the
 * setters, or grown one entry at a time through setContactNumber and setContactEmail, which create
 * the list on first use. toString renders a multi-line dump of the id, name and both lists.
 */
package com.lormetia.frontback.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Contact extends User {

	private String contactId;

	private ArrayList<String> phoneNumbers;
	private ArrayList<String> mailAddresses;
	private Uri photoUri;

	public Contact() {
	}

	public Contact(String id, String name, ArrayList<String> phoneNumbers, ArrayList<String> mailAdresses, Bitmap photo) {
		this.contactId = id;
		this.name = name;
		this.phoneNumbers = phoneNumbers;
		this.mailAddresses = mailAdresses;
	}

	public String getContactId() {
		return contactId;
	}

	@Override
	public String getName() {
		return name;
	}

	public ArrayList<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public ArrayList<String> getMailAddresses() {
		return mailAddresses;
	}

	public void setId(String id) {
		this.contactId = id;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public void setMailAddresses(ArrayList<String> mailAddresses) {
		this.mailAddresses = mailAddresses;
	}

	public Uri getPhotoUri() {
		return this.photoUri;
	}

	public void setContactPhotoUri(Uri contactPhotoUri) {
		this.photoUri = contactPhotoUri;
	}

	public void setContactName(String name) {
		this.name = name;
	}

	/**
	 * Appends rather than replaces: calling it with "1" and then "2" gives ["1", "2"]. Duplicates
	 * are kept, and a null list is created before the first add.
	 */
	public void setContactNumber(String phone) {
		if (this.phoneNumbers == null) {
			this.phoneNumbers = new ArrayList<String>();
		}
		this.phoneNumbers.add(phone);
	}

	/**
	 * Same lazy creation and append behaviour as setContactNumber, applied to mailAddresses.
	 */
	public void setContactEmail(String email) {
		if (this.mailAddresses == null) {
			this.mailAddresses = new ArrayList<String>();
		}
		this.mailAddresses.add(email);
	}

	@Override
	public String toString() {
		// A null list prints as "null"; the dump ends with two newlines, so consecutive dumps are
		// separated by a blank line.
		String retour = "";
		retour += "--- CONTACT ---";
		retour += "\n";
		retour += this.contactId;
		retour += "\n";
		retour += this.name;
		retour += "\n";
		retour += this.phoneNumbers;
		retour += "\n";
		retour += this.mailAddresses;
		retour += "\n";
		retour += "\n";
		return retour;
	}

}
