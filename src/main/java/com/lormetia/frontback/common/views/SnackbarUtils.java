/*
 * Builds Snackbars from a string resource or from plain text, recolors their message text from a
 * color resource, and returns them unshown so that callers still call show().
 */
package com.lormetia.frontback.common.views;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lormetia.frontback.R;

public class SnackbarUtils {

    private static View getSnackbarView(Snackbar snackbar) {
        return snackbar != null ? snackbar.getView() : null;
    }

    private static Snackbar setSnackbarTextColor(Snackbar snackbar, @ColorRes int id) {
        View snackbarView = getSnackbarView(snackbar);
        // The message TextView is found by the support design library's snackbar_text id inside
        // the snackbar's own view, and the color resolves against that view's context.
        TextView textView = ((TextView) snackbarView.findViewById(R.id.snackbar_text));
        textView.setTextColor(ContextCompat.getColor(snackbarView.getContext(), id));
        return snackbar;
    }

    /**
     * length goes straight to Snackbar.make, so it takes the usual duration constants such as
     * Snackbar.LENGTH_SHORT.
     */
    public static Snackbar makeSnackbarRes(@ColorRes int colorId,
                                           View parent,
                                           @StringRes int textId,
                                           int length) {
        Snackbar snackbar = Snackbar.make(parent, textId, length);
        setSnackbarTextColor(snackbar, colorId);
        return snackbar;
    }

    public static Snackbar makeSnackbarText(@ColorRes int colorId,
                                            View parent,
                                            CharSequence text,
                                            int length) {
        Snackbar snackbar = Snackbar.make(parent, text, length);
        setSnackbarTextColor(snackbar, colorId);
        return snackbar;
    }

}
