/*
 * Bundles contacts keyed by a long in a LongSparseArray with a flat list of mail addresses.
 */
package com.lormetia.frontback.API;

import java.util.List;

public class ContactsPayload {

  public android.support.v4.util.LongSparseArray<ContactUser> contacts;
  public List<String> emails;

  public ContactsPayload(android.support.v4.util.LongSparseArray<ContactUser> aContactList, List<String> allMailAdresses) {
    contacts = aContactList;
    emails = allMailAdresses;
  }
}
