/*
 * Lets the user pick where a new avatar comes from: a linked Facebook or Twitter photo, the image
 * library, or the camera. onCreate builds the choice labels from the current user's linked
 * accounts, and onCreateDialog shows them as a single-choice list with the social photo already in
 * use preselected. onClick maps the tapped index back to a source by looking the labels up again
 * and reports it through AvatarSourceListener, which onAttach takes from the hosting context.
 */
package com.lormetia.frontback.settings.avatar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public class AvatarSourceDialog extends android.support.v4.app.DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Fetched from the injected user manager when the fragment instance is constructed.
     */
    private final CurrentUser userProfile = Injector.getCoreComponent().currentUserManager().getCurrentUser();
    /**
     * Filled in onCreate; entries are found by label, so positions shift when a social account is
     * not linked.
     */
    private final List<CharSequence> choices = new ArrayList<>();
    private AvatarSourceListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (userProfile.hasSocialAuth("facebook")) choices.add(getString(R.string.facebook_photo));
        if (userProfile.hasSocialAuth("twitter")) choices.add(getString(R.string.twitter_photo));

        choices.add(getString(R.string.image_capture_choose_from_library_action));
        choices.add(getString(R.string.take_picture_action));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.settings_change_image_action));
        // An index of -1 leaves no item checked.
        builder.setSingleChoiceItems(choices.toArray(new CharSequence[choices.size()]), currentChoiceIndex(), this);
        builder.setCancelable(true);
        builder.setNegativeButton(getString(R.string.cancel), null);
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement AvatarSourceListener.
        listener = (AvatarSourceListener) context;
    }

    // Index of the social photo that is the current avatar, or -1 when none is.
    private int currentChoiceIndex() {
        if (!TextUtils.isEmpty(userProfile.getOriginal_avatar_url())) {
            for (SocialAccount account : userProfile.getAuthentications()) {
                // The case-insensitive URL match picks the account; the result is that provider's
                // label index, or -1 if no label was added for it. Example: avatar equals the
                // Twitter photo with Facebook unlinked gives choices Twitter, library, camera and
                // index 0.
                if (userProfile.getOriginal_avatar_url().equalsIgnoreCase(account.getAvatarUrl())) {
                    String provider = account.getProvider();
                    if (provider.equals("facebook")) {
                        return choices.indexOf(getString(R.string.facebook_photo));
                    }

                    if (provider.equals("twitter")) {
                        return choices.indexOf(getString(R.string.twitter_photo));
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (listener != null) {
            // An absent social label has indexOf -1, which no tapped index equals, so the check
            // falls through; anything unmatched, the library entry included, ends in
            // onLibrarySelected.
            if (i == choices.indexOf(getString(R.string.facebook_photo))) {
                listener.onAvatarUrlSelected(avatarUrlForProvider("facebook"));
            } else if (i == choices.indexOf(getString(R.string.twitter_photo))) {
                listener.onAvatarUrlSelected(avatarUrlForProvider("twitter"));
            } else if (i == choices.indexOf(getString(R.string.take_picture_action))) {
                listener.onCameraSelected();
            } else {
                listener.onLibrarySelected();
            }
        }
    }

    private String avatarUrlForProvider(String provider) {
        SocialAccount authentication = userProfile.getAuthentication(provider);
        // Yields null when the provider is not linked, and that null is passed on to
        // onAvatarUrlSelected.
        return authentication != null ? authentication.getAvatarUrl() : null;
    }

    public interface AvatarSourceListener {
        void onLibrarySelected();

        void onCameraSelected();

        void onAvatarUrlSelected(String url);
    }
}
