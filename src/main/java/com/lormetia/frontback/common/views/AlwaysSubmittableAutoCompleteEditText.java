package com.lormetia.frontback.common.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Auto complete edit text that always keeps the enter action enabled.
 * The hint from its TextInputLayout is also passed to the input method.
 */
public class AlwaysSubmittableAutoCompleteEditText extends android.support.v7.widget.AppCompatAutoCompleteTextView {

    public AlwaysSubmittableAutoCompleteEditText(Context context) {
        super(context);
    }

    public AlwaysSubmittableAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysSubmittableAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Super runs first so the flag change below edits what it filled in and is not overwritten
        // by it.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        //Unset the no enter action flag (force submit action)
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;

        //Set the hint from the TextInputLayout
        if (inputConnection != null && outAttrs.hintText == null) {
            // Only reached with a connection and no hint of its own; a parent other than
            // TextInputLayout leaves the hint null.
            ViewParent parentView = getParent();
            if (parentView instanceof TextInputLayout) {
                outAttrs.hintText = ((TextInputLayout) parentView).getHint();
            }
        }

        return inputConnection;
    }

}
