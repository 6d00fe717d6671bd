/*
 * Shows, hides or toggles the soft keyboard for a view through the InputMethodManager taken from
 * the app component.
 */
package com.lormetia.frontback.common.utils;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lormetia.frontback.common.inject.Injector;

public class KeyboardUtils {

    public static void hideKeyboard(View target) {
        InputMethodManager imm = Injector.getAppComponent().getInputMethodManager();
        // Hiding is skipped when no input connection is active. Unlike the other two methods, this
        // one needs a non-null target.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View target) {
        if (target != null) {
            // Focus is requested first so the keyboard has a view to attach to.
            target.requestFocus();
            InputMethodManager inputMethodManager = Injector.getAppComponent().getInputMethodManager();
            inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleKeyboard(View target) {
        if (target != null) {
            target.requestFocus();
            InputMethodManager inputMethodManager = Injector.getAppComponent().getInputMethodManager();
            // The view only receives focus here; toggleSoftInput then flips keyboard visibility,
            // forcing it open or hiding it only if it was shown implicitly.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

}
