/*
 * Lists address book contacts in two row layouts. A contact that has a contact id gets an invite
 * row; otherwise it gets a user row with a follow toggle. The invite button asks whether to invite
 * by SMS or email, offering only the channels the contact has data for. If the contact has several
 * numbers or addresses, a second dialog picks one. The chosen channel opens an SMS or mail app
 * with a message that includes the current user's id.
 */
package com.lormetia.frontback.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lormetia.frontback.API.ActionsManager;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.R;
import com.lormetia.frontback.fragments.ListOfUsersFragment;
import com.lormetia.frontback.model.Contact;
import com.lormetia.frontback.model.User;

import java.util.ArrayList;
import java.util.List;

public class ContactsBookAdapter extends BaseAdapter {
    private Context mCtx;
    /**
     * Holds both kinds of rows; which layout a row uses depends only on whether getContactId is
     * null.
     */
    private List<Contact> mUsers;
    protected ListOfUsersFragment mFragment;

    public ContactsBookAdapter(Context ctx, ListOfUsersFragment peopleFragment) {
        mCtx = ctx;
        mFragment = peopleFragment;
    }

    @Override
    public Contact getItem(int pos) {
        return mUsers.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    public void setItems(List<Contact> users) {
        mUsers = users;
        notifyDataSetChanged();
    }

    /**
     * Requires a list already given through setItems, since mUsers is not created here.
     */
    public void addItems(List<Contact> users) {
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Two types so the list only offers convertViews of the same layout, keeping the wrapper casts
     * in getContactView and getUserView valid.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Must agree with the branch in getView: type 0 is the invite row and type 1 is the user
        // row.
        return getItem(position).getContactId() != null ? 0 : 1;
    }

    public View getContactView(int position, View convertView, ViewGroup parent, final Contact contact) {

        ContactWrapper wrapper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_list_contact, null);
            wrapper = new ContactWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (ContactWrapper) convertView.getTag();
        }
        wrapper.populateFrom(contact);
        // Re-set on each bind so a recycled row invites the contact it now shows.
        wrapper.mInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsBookAdapter.this.invite(contact);
            }
        });

        return convertView;
    }

    public View getUserView(int position, View convertView, ViewGroup parent, final Contact user) {

        UserWrapperForContactsBook wrapper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_list_contact_user, null);
            wrapper = new UserWrapperForContactsBook(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (UserWrapperForContactsBook) convertView.getTag();
        }
        wrapper.populateFrom(user);

        final UserWrapperForContactsBook book = wrapper;
        wrapper.mFollowUnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is used only as a guard: if there is no fragment, or the clicked
                // view is no longer in its list, the click is ignored.
                int position = -1;

                if (ContactsBookAdapter.this.mFragment != null) {
                    position = ContactsBookAdapter.this.mFragment.getListView().getPositionForView(v);
                }

                if (position != -1) {
                    book.mFollowUnfollow.setVisibility(View.VISIBLE);
                    String userId = String.valueOf(user.getId());
                    // The button shows the state after the click: a followed user is shown as
                    // unfollowed at once and an unfollow request is sent. The reverse happens for
                    // a user not yet followed.
                    if (user.is_following()) {

                        book.mFollowUnfollow.setBackgroundResource(R.drawable.bg_green);
                        book.mFollowUnfollow.setText(R.string.feed_follow);
                        ActionsManager.unfollowUser(mCtx, userId);
                    } else {

                        book.mFollowUnfollow.setBackgroundResource(R.drawable.bg_grey);
                        book.mFollowUnfollow.setText(R.string.feed_following);
                        ActionsManager.followUser(mCtx, userId);
                    }
                    // The local flag flips after the request is issued, so the next click acts on
                    // the new state.
                    user.toggleFollow();
                }
            }
        });
        return convertView;
    }

    /**
     * Dispatches on the same test as getItemViewType.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Contact u = getItem(position);
        View ret = null;
        if(u.getContactId()!=null)
        {
            ret = getContactView(position,convertView,parent,u);
        }
        else
        {
            ret = getUserView(position,convertView,parent,u);
        }
        return ret;
    }

    public int getUser(User user) {
        return mUsers.indexOf(user);
    }

    /**
     * Offers SMS only if the contact has a phone list and email only if it has an address list, so
     * the dialog can show one, two or no choices.
     */
    private void invite(final Contact contact)
    {
        final ArrayList<String> nswrs = new ArrayList<String>();

        if(contact.getPhoneNumbers()!=null)
        {
            nswrs.add(mCtx.getString(R.string.add_friends_invite_sms));
        }

        if(contact.getMailAddresses()!=null)
        {
            nswrs.add(mCtx.getString(R.string.add_friends_invite_email));
        }

        final CharSequence[] answers = new CharSequence[nswrs.size()];
        for(int i=0; i<answers.length; i++)
        {
            answers[i] = nswrs.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mCtx, android.R.style.Theme_Holo_Light_Dialog));
        builder.setItems(answers, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Matches by label text instead of index, because index 0 is email when there are
                // no phone numbers.
                if(answers[which].equals(mCtx.getString(R.string.add_friends_invite_sms)))
                {
                    inviteBySMS(mCtx, contact.getPhoneNumbers());
                }
                else
                if(answers[which].equals(mCtx.getString(R.string.add_friends_invite_email)))
                {
                    inviteByEmail(mCtx, contact.getMailAddresses());
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * A single number is used without asking; any other count, including zero, shows a chooser
     * listing the numbers.
     */
    private void inviteBySMS(final Context activity, final ArrayList<String> numbers)
    {
        if (numbers.size() != 1) {
            final CharSequence[] answers = new CharSequence[numbers.size()];
            for(int i=0; i<answers.length; i++)
            {
                answers[i] = numbers.get(i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
            builder.setItems(answers, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sendSMS(activity, numbers.get(which));
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setCancelable(true);
            builder.show();
        } else {
            sendSMS(activity, numbers.get(0));
        }
    }

    /**
     * Same rule as inviteBySMS: one address goes straight to sendMail, and any other count opens a
     * chooser.
     */
    private void inviteByEmail(final Context activity, final ArrayList<String> mails)
    {
        if (mails.size() != 1) {
            final CharSequence[] answers = new CharSequence[mails.size()];
            for(int i=0; i<answers.length; i++)
            {
                answers[i] = mails.get(i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
            builder.setItems(answers, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sendMail(activity, mails.get(which));
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setCancelable(true);
            builder.show();
        } else {
            sendMail(activity, mails.get(0));
        }
    }

    private void sendSMS(Context activity, String number)
    {
        // The body is the first invite text, then the current user's id, then the second text.
        String body = activity.getString(R.string.add_friends_invite_mail_body_1);
        body += CurrentUser.getInstance(activity).getId();
        body += activity.getString(R.string.add_friends_invite_mail_body_2);

        // Above API 18 the text goes to the number through an smsto: send intent. Older versions
        // open an sms: view intent for the number with the text in the sms_body extra.
        if (Build.VERSION.SDK_INT > 18) {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:" + Uri.encode(number)));
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            // sms_body is also set on the newer intent, for messaging apps that read that extra
            // rather than EXTRA_TEXT.
            sendIntent.putExtra("sms_body", body);
            activity.startActivity(sendIntent);
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + Uri.encode(number)));
            sendIntent.putExtra("sms_body", body);
            activity.startActivity(sendIntent);
        }
    }

    private void sendMail(Context activity, String email)
    {
        String body = activity.getString(R.string.add_friends_invite_mail_body_1);
        body += CurrentUser.getInstance(activity).getId();
        body += activity.getString(R.string.add_friends_invite_mail_body_2);

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto: URI restricts the chooser to email apps; the recipient travels in
        // EXTRA_EMAIL instead.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.add_friends_invite_mail_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }
}
