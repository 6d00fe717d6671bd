/*
 * Shows an address-book contact with name, optional email and photo, plus an invite button. The
 * invite flow runs in steps: a dialog offers text and/or email depending on which contact lists
 * are non-null, then a second dialog picks a recipient when there is more than one, and finally an
 * SMS or email intent carries an invite message built from the current user's username. The static
 * handle methods repeat those dialog steps with the holder passed in.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.ContactUser;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class UnknownContactViewHolder extends SubscriptionViewHolder {
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.imageView)
    SimpleDraweeView imageView;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.textView_secondary)
    TextView subTextView;

    Context context;

    public UnknownContactViewHolder(View v) {
        super(v);

        ButterKnife.bind(this, v);

        context = v.getContext();
        // The placeholder is set once on the view hierarchy because the photo request in bindUser
        // sets none.
        imageView.getHierarchy().setPlaceholderImage(android.support.v7.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_avatar_placeholder)
                , ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public void bindItem(Object item) {
        bindUser((User) item);
    }

    public void bindUser(User user) {
        // Cast without a check, so only ContactUser items may be bound here.
        ContactUser contactUser = (ContactUser) user;
        textView.setText(contactUser.getName());
        String email = contactUser.getEmail();
        if (!TextUtils.isEmpty(email)) {
            subTextView.setVisibility(View.VISIBLE);
            subTextView.setText(email);
        } else {
            subTextView.setVisibility(View.GONE);
        }
        ImageRequest.fromUri(contactUser.getPhotoUri()).into(imageView);
        // The listener is replaced on each bind so a recycled row invites the contact it now
        // shows.
        button.setOnClickListener(v -> showInviteOptions(contactUser));
    }

    private void showInviteOptions(final ContactUser contactUser) {
        ArrayList<String> options = new ArrayList<String>();
        // Options appear only for non-null lists, text first; if both are null the dialog shows
        // only Cancel.
        if (contactUser.getPhoneNumbers() != null) {
            options.add(context.getString(R.string.friend_invite_via_text_action));
        }
        if (contactUser.getMailAddresses() != null) {
            options.add(context.getString(R.string.friend_invite_via_email_action));
        }

        CharSequence[] fromItems = new CharSequence[options.size()];
        for (int i = 0; i < fromItems.length; i++) {
            fromItems[i] = options.get(i);
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setItems(fromItems, (dialog, which) -> {
            // The choice is matched by label because an item's index depends on which options were
            // added.
            if (fromItems[which].equals(context.getString(R.string.friend_invite_via_text_action))) {
                chooseSmsRecipient(context, contactUser.getPhoneNumbers());
            } else if (fromItems[which].equals(context.getString(R.string.friend_invite_via_email_action))) {
                chooseEmailRecipient(context, contactUser.getMailAddresses());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setCancelable(true);
        builder.show();
    }


    private void chooseSmsRecipient(Context context, final ArrayList<String> smsRecipients) {
        // A single number skips the chooser; an empty list shows a dialog with no items.
        if (smsRecipients.size() == 1) {
            sendSms(context, smsRecipients.get(0));
            return;
        }

        CharSequence[] fromItems = new CharSequence[smsRecipients.size()];
        for (int i = 0; i < fromItems.length; i++) {
            fromItems[i] = smsRecipients.get(i);
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setItems(fromItems, (dialog, which) -> sendSms(context, smsRecipients.get(which)));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setCancelable(true);
        builder.show();
    }

    private void chooseEmailRecipient(Context context, final ArrayList<String> emailRecipients) {
        // Same shape as the SMS chooser: one address sends directly, otherwise the user picks one.
        if (emailRecipients.size() == 1) {
            sendEmail(context, emailRecipients.get(0));
        } else {
            CharSequence[] emailRecipientsArray = new CharSequence[emailRecipients.size()];
            for (int i = 0; i < emailRecipientsArray.length; ++i) {
                emailRecipientsArray[i] = emailRecipients.get(i);
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setItems(emailRecipientsArray,
                    (dialog, which) -> sendEmail(context, emailRecipients.get(which)));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Returns true when an activity was started and false when none handles the intent.
     */
    private boolean sendSms(Context context, String smsRecipient) {
        final String frontbackMessage = getInviteMessage(context);

        Uri smsUri = Uri.parse("sms:" + smsRecipient);
        Intent smsIntent = new Intent();
        smsIntent.setData(smsUri);
        smsIntent.putExtra(Intent.EXTRA_TEXT, frontbackMessage);
        // The message goes under both EXTRA_TEXT and "sms_body", and the recipient under
        // "address", so apps reading any of these keys receive them.
        smsIntent.putExtra("sms_body", frontbackMessage);
        smsIntent.putExtra("address", smsRecipient);

        // From KitKat on, SENDTO with the sms: URI is aimed at the default SMS app when one is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsIntent.setAction(Intent.ACTION_SENDTO);

            final String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

            // Can be null in case that there is no default, then the user would be able to choose
            // any app that support this intent.
            if (defaultSmsPackageName != null) {
                smsIntent.setPackage(defaultSmsPackageName);
            }
        } else {
            // Before KitKat, VIEW with the mms-sms MIME type is used instead.
            smsIntent.setAction(Intent.ACTION_VIEW);
            smsIntent.setType("vnd.android-dir/mms-sms");
        }

        try {
            context.startActivity(smsIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private void sendEmail(Context context, String emailRecipient) {
        final String frontbackMessage = getInviteMessage(context);

        // A "mailto:" URI with SENDTO limits the choice to email apps; the address travels in
        // EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailRecipient});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.friend_invite_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, frontbackMessage);
        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No app handles the email intent; nothing to open.
        }
    }

    /**
     * Formats the invite string with the current user's username and a fixed link.
     */
    private String getInviteMessage(Context context) {
        return context.getString(R.string.friend_invite_message, Injector.getCoreComponent().currentUserManager().getCurrentUser().getUsername(), "http://get.photoapp.example/");
    }

    /**
     * Same as the button listener in bindUser, with the holder passed explicitly.
     */
    static void handleInviteClick(UnknownContactViewHolder holder, ContactUser item, View view) {
        holder.showInviteOptions(item);
    }

    /**
     * Matched by label, not index, because the option list varies.
     */
    static void handleItemSelected(UnknownContactViewHolder holder, CharSequence[] fromItems, ContactUser contactUser,
                                   DialogInterface dialog, int which) {
        Context context = holder.context;
        if (fromItems[which].equals(context.getString(R.string.friend_invite_via_text_action))) {
            holder.chooseSmsRecipient(context, contactUser.getPhoneNumbers());
        } else if (fromItems[which].equals(context.getString(R.string.friend_invite_via_email_action))) {
            holder.chooseEmailRecipient(context, contactUser.getMailAddresses());
        }
    }

    /**
     * Same as the SMS chooser's item handler: sends to the recipient at the chosen index.
     */
    static void handleRecipientChoice(UnknownContactViewHolder holder, Context context, ArrayList smsRecipients,
                                      DialogInterface dialog, int which) {
        holder.sendSms(context, (String) smsRecipients.get(which));
    }

    /**
     * Same as the email chooser's item handler: sends to the address at the chosen index.
     */
    static void handleConfirm(UnknownContactViewHolder holder, Context context, ArrayList emailRecipients,
                              DialogInterface dialog, int which) {
        holder.sendEmail(context, (String) emailRecipients.get(which));
    }
}
