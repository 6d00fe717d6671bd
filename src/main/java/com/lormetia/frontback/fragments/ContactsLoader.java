/*
 * Builds a contact list off the main thread. Device contacts are read and their email addresses
 * are sent with the current user's token to the friends service. The users it returns come first,
 * followed by the device contacts whose addresses matched none of them. The last result is cached
 * in mData, and stopping or resetting cancels any load in progress.
 */
package com.lormetia.frontback.fragments;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.model.Contact;
import com.lormetia.frontback.model.ContactResults;
import com.lormetia.frontback.model.ContactsData;
import com.lormetia.frontback.model.EmailsParam;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.tools.ContactsUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader extends AsyncTaskLoader<List<Contact>> {

    private List<Contact> mData;

    public ContactsLoader(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onStartLoading() {
        // A cached result is redelivered at once; only when nothing is cached does a start trigger
        // a background load.
        if (mData != null) {
            deliverResult(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(List<Contact> data) {
        if (isReset() && data != null) {
            onReleaseResources(data);
        }
        List<Contact> oldData = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The previous result is released only after the new one has been handed over, and never
        // when the same list is delivered again.
        if (oldData != null && oldData != data) {
            onReleaseResources(oldData);
        }
    }

    protected void onReleaseResources(List<Contact> data) {
    }

    @Override
    public List<Contact> loadInBackground() {

        ContactsData nativeContacts = ContactsUtil.getContacts(MyApplication.getApplicationInstance());
        // Stays null when the service call throws, so the result then holds only device contacts.
        ContactResults contactsOnFrontback = null;
        try {
            contactsOnFrontback = MyApplication.getApplicationInstance()
                    .getFrontbackFriendsService()
                    .friendsOn(CurrentUser.getToken(MyApplication.getApplicationInstance()),
                            new EmailsParam(nativeContacts.emails));
        } catch (Exception ignored) {

        }

        // A null or empty user list leaves this fresh empty list, so the merge below runs no outer
        // iterations.
        List<Contact> friendsOnFrontback = new ArrayList<>();
        if (contactsOnFrontback != null && contactsOnFrontback.users != null
                && contactsOnFrontback.users.size() > 0) {
            friendsOnFrontback = contactsOnFrontback.users;
        }

        // Drop native contacts that are already on Frontback so they are not listed twice
        List<Contact> friendsToInvite = new ArrayList<>(nativeContacts.contacts.values());
        for (User u : friendsOnFrontback) {
            // After a removal i steps back so the element shifted into slot i is still checked;
            // e.g. matching A in [A, B, C] makes i -1, the loop raises it to 0, and B is tested
            // next.
            for (int i = 0; i < friendsToInvite.size(); i++) {
                Contact c = friendsToInvite.get(i);
                if (c.getMailAddresses() != null) {
                    for (String s : c.getMailAddresses()) {
                        if (u.getEmail().equals(s)) {
                            friendsToInvite.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        // When the service returned users, this appends to the response's own list rather than a
        // copy.
        friendsOnFrontback.addAll(friendsToInvite);
        return friendsOnFrontback;
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (mData != null) {
            onReleaseResources(mData);
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();

        cancelLoad();
    }
}
