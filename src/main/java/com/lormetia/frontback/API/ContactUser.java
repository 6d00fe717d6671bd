/*
 * A CompactUser built from a phone contact rather than a server account. It holds the contact's
 * id, photo, phone numbers and mail addresses, and answers the user getters from them. Setters
 * fill it field by field, and the adders create their lists on first use. It passes between
 * components as a Parcelable whose own fields are written after the parent's.
 */
package com.lormetia.frontback.API;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.common.database.entities.CompactUser;

import java.util.ArrayList;

public class ContactUser extends CompactUser {

  private long contactId;
  private Uri photoUri;
  private ArrayList<String> phoneNumbers;
  private ArrayList<String> mailAddresses;

  public ContactUser() {
  }

  public ArrayList<String> getPhoneNumbers() {
    return phoneNumbers;
  }

  public ArrayList<String> getMailAddresses() {
    return mailAddresses;
  }

  @Override
  public String getEmail() {
    // Returns the first address in the list, or null until a list is set or an address is added.
    return mailAddresses != null ? mailAddresses.get(0) : null;
  }

  public void setContactId(long contactId) {
    this.contactId = contactId;
  }

  public long getContactId() {
    return contactId;
  }

  @Override
  public String getIdString() {
    // Prefixes the contact id, so contactId 42 gives CONTACT_42.
    return "CONTACT_" + contactId;
  }

  public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
    this.phoneNumbers = phoneNumbers;
  }

  public void setMailAddresses(ArrayList<String> mailAddresses) {
    this.mailAddresses = mailAddresses;
  }

  public Uri getPhotoUri() {
    return photoUri;
  }

  @Override
  public String getUsername() {
    // The contact's display name doubles as the username.
    return name;
  }

  public void setContactPhotoUri(Uri photoUri) {
    this.photoUri = photoUri;
  }

  public void setContactName(String name) {
    this.name = name;
  }

  public void setContactNumber(String phone) {
    // Creates the list lazily, so numbers build up across calls. A list passed to setPhoneNumbers
    // is appended to directly.
    if (phoneNumbers == null) {
      phoneNumbers = new ArrayList<>();
    }
    phoneNumbers.add(phone);
  }

  public void addEmailAddress(String email) {
    if (mailAddresses == null) {
      mailAddresses = new ArrayList<>();
    }
    mailAddresses.add(email);
  }

  @Override
  public boolean isAContact() {
    return true;
  }

  @Override
  public String toString() {
    String s = "";
    s += "--- CONTACT ---";
    s += "\n";
    s += id;
    s += "\n";
    s += name;
    s += "\n";
    s += phoneNumbers;
    s += "\n";
    s += mailAddresses;
    s += "\n";
    s += "\n";
    return s;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parent's fields go first, and the Parcel constructor must read the four fields below in
    // this same order.
    super.writeToParcel(dest, flags);
    dest.writeLong(this.contactId);
    dest.writeParcelable(this.photoUri, 0);
    dest.writeStringList(this.phoneNumbers);
    dest.writeStringList(this.mailAddresses);
  }

  /**
   * Reads back in exactly the order writeToParcel wrote: parent fields, then id, photo and the two
   * lists.
   */
  protected ContactUser(Parcel in) {
    super(in);
    this.contactId = in.readLong();
    this.photoUri = in.readParcelable(Uri.class.getClassLoader());
    this.phoneNumbers = in.createStringArrayList();
    this.mailAddresses = in.createStringArrayList();
  }

  public static final Parcelable.Creator<ContactUser> CREATOR = new Parcelable.Creator<ContactUser>() {
    @Override
    public ContactUser createFromParcel(Parcel source) {
      return new ContactUser(source);
    }

    @Override
    public ContactUser[] newArray(int size) {
      return new ContactUser[size];
    }
  };
}
