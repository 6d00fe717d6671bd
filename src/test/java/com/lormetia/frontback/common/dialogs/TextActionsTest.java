/*
 * Calls TextActions.copyToClipboard with a sample caption, then reads the system clipboard's
 * primary clip back and checks that its first item holds exactly the same text.
 */
package com.lormetia.frontback.common.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Copying a caption or comment puts its text on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextActionsTest {

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        TextActions.copyToClipboard(context, "a caption #sunset");

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read, and a missing clip would fail here with
        // an exception rather than an assertion.
        assertEquals("a caption #sunset", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
