/*
 * Reads the device address book through the contacts provider, turns it into ContactUser records
 * keyed by contact id, and merges them with server-side users. queryContacts scans one cursor over
 * the Data table, where each row is a single name, phone or email item of a contact, and folds
 * rows of the same contact into one ContactUser; only contacts with a valid email survive.
 * searchContacts wraps that scan in a deferred Observable so it runs at subscription time.
 * mergeContacts lists server users first and appends only contacts sharing no address with them;
 * removeContactByEmail edits an existing keyed collection in place.
 */
package com.lormetia.frontback.friends.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Patterns;

import com.lormetia.frontback.API.ContactUser;
import com.lormetia.frontback.API.ContactsPayload;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContactsQuery {
    /**
     * Columns read for each Data row; the MIME type column decides which of the other columns
     * holds a meaningful value for that row.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.Data.DATA1,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA,
    };

    /**
     * Runs the provider query and the cursor scan synchronously on the calling thread;
     * searchContacts defers this call to subscription time.
     */
    static ContactsPayload queryContacts(String query) {
        // Every email row's address, kept even for contacts that filterValidEmails later drops.
        List<String> mailAddresses = new ArrayList<>();
        LongSparseArray<ContactUser> contactsList = new LongSparseArray<>();

        long time0 = System.currentTimeMillis();

        ContentResolver cr = Injector.getAppComponent().getContext().getContentResolver();
        Cursor c;

        // A null or empty query lists every Data row, ordered by display name.
        if (TextUtils.isEmpty(query)) {
            c = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    PROJECTION,
                    null,
                    null,
                    ContactsContract.Data.DISPLAY_NAME
            );
        } else {
            // The query is wrapped in % wildcards and bound as an argument, so "ann" matches rows
            // whose data or display name contains it, such as "Joanna"; a typed % or _ also acts
            // as a wildcard, and rows come back unsorted.
            c = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    PROJECTION,
                    ContactsContract.Data.DATA1 + " LIKE ? OR " + ContactsContract.Data.DISPLAY_NAME + " LIKE ?",
                    new String[]{"%" + query + "%", "%" + query + "%"},
                    null
            );
        }

        // Measures only the provider query, since it runs before the cursor is read.
        timber.log.Timber.e("time = " + (System.currentTimeMillis() - time0));

        // The resolver may return null, in which case the payload is built from empty collections.
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    // retrieve the contact info
                    long contactId = c.getLong(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                    String mimeType = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));

                    ContactUser contactUser;
                    // The first row seen for a contact id creates its ContactUser and photo URI;
                    // later rows of the same contact add to that object.
                    if (contactsList.get(contactId) != null) {
                        contactUser = contactsList.get(contactId);
                    } else {
                        contactUser = new ContactUser();
                        contactUser.setContactId(contactId);
                        contactsList.put(contactId, contactUser);

                        Uri photoUri = buildContactPhotoUri(contactId);

                        contactUser.setContactPhotoUri(photoUri);
                    }

                    if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                        String name = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                        // A blank name leaves the contact name unset.
                        if (name != null && !"".equals(name.trim())) {
                            contactUser.setContactName(name);
                        }
                    }

                    if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        String number = c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
                        // Each phone row overwrites the number, so the last phone row in cursor
                        // order wins.
                        contactUser.setContactNumber(number);
                    }

                    if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        String email = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // The address goes both to the flat list and to the contact's own list.
                        mailAddresses.add(email);
                        contactUser.addEmailAddress(email);
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        return new ContactsPayload(filterValidEmails(contactsList), mailAddresses);
    }

    /**
     * Observable.defer postpones the scan until each subscription, so every subscriber triggers a
     * fresh query on the thread it subscribes on.
     */
    public static Observable<ContactsPayload> searchContacts(String query) {
        return Observable.defer(ContactsSearchFunc.create(query));
    }

    /**
     * Appends the contact id to the contacts URI and then the photo directory, so id 42 gives the
     * contacts URI, then /42, then the photo segment.
     */
    private static Uri buildContactPhotoUri(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

    /**
     * Returns a new array holding only contacts whose getEmail() is non-empty and matches the
     * platform email pattern; the input array is not changed.
     */
    private static LongSparseArray<ContactUser> filterValidEmails(LongSparseArray<ContactUser> contactsList) {
        LongSparseArray<ContactUser> items = new LongSparseArray<>();

        for (int i = 0, s = contactsList.size(); i < s; i++) {
            ContactUser contact = contactsList.valueAt(i);
            if (!TextUtils.isEmpty(contact.getEmail()) && Patterns.EMAIL_ADDRESS.matcher(contact.getEmail()).matches()) {
                items.put(contact.getContactId(), contact);
            }
        }

        return items;
    }

    /**
     * Example: server users [a@x] and contacts {1: a@x, 2: b@y} give [the a@x server user, contact
     * 2] with total_count 2, the number of contacts rather than the list size.
     */
    public static Observable<UsersResponse> mergeContacts(ContactsPayload payload, List<CompactUser> users) {
        UsersResponse response = new UsersResponse();
        response.users = new ArrayList<>();

        if (users != null) {
            // Marks each passed-in server user in place; a null list just leaves only contacts in
            // the result.
            for (CompactUser user : users) {
                user.setHasAMatchingContact(true);
            }

            response.users.addAll(users);
        }

        // Snapshot of the server users only, so contacts appended below are never matched against
        // each other.
        List<CompactUser> serverUsers = new ArrayList<>(response.users);
        for (int i = 0; i < payload.contacts.size(); i++) {
            ContactUser contact = payload.contacts.valueAt(i);
            if (!hasMatchingEmail(contact, serverUsers)) {
                response.users.add(contact);
            }
        }

        response.meta.setTotal_count(payload.contacts.size());
        return Observable.just(response);
    }

    /**
     * True when any of the contact's addresses equals a server user's email, stopping at the first
     * hit; a null address list gives false.
     */
    private static boolean hasMatchingEmail(ContactUser contact, List<CompactUser> users) {
        boolean matches = false;

        if (contact.getMailAddresses() != null) {
            for (int i = 0; i < contact.getMailAddresses().size(); i++) {
                matches = contains(contact.getMailAddresses().get(i), users);
                if (matches) {
                    break;
                }
            }
        }
        return matches;
    }

    private static boolean contains(String mail, List<CompactUser> users) {
        boolean matches = false;

        for (int i = 0; i < users.size(); i++) {
            CompactUser user = users.get(i);
            // Exact, case-sensitive comparison; users without an email never match.
            if (user.getEmail() != null && user.getEmail().equals(mail)) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    /**
     * Removes only the first contact, in index order, that lists the email, and returns true; a
     * null email or no match returns false and leaves the array as it is.
     */
    public static boolean removeContactByEmail(String email, LongSparseArray<ContactUser> mContacts) {
        if (email != null) {
            for (int i = 0; i < mContacts.size(); i++) {
                List<String> mails = mContacts.valueAt(i).getMailAddresses();

                for (String contactEmail : mails) {
                    if (email.equals(contactEmail)) {
                        // Returning right after removeAt means the loop never goes on with indices
                        // shifted by the removal.
                        mContacts.removeAt(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
