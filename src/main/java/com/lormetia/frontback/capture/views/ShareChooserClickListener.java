/*
 * Dialog click listener that captures a SocialShareView and the list of choices shown. The
 * selected index is passed with both, and with the dialog, to SocialShareView.access$3500.
 */
package com.lormetia.frontback.capture.views;

import android.content.DialogInterface;

import java.util.List;

final class ShareChooserClickListener implements DialogInterface.OnClickListener {

    private final SocialShareView view;
    /**
     * A raw List, held exactly as given, so the handler's which index refers to the same list the
     * dialog displayed.
     */
    private final List choices;

    private ShareChooserClickListener(SocialShareView view, List choices) {
        this.view = view;
        this.choices = choices;
    }

    public static DialogInterface.OnClickListener create(SocialShareView view, List choices) {
        return new ShareChooserClickListener(view, choices);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocialShareView.access$3500(view, choices, dialog, which);
    }
}
