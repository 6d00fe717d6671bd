/*
 * Keeps the report dialog's free-text field usable only while the other option is checked.
 * Choosing other enables it, choosing inappropriate or spam disables it, and any other id leaves
 * it as it is.
 */
package com.lormetia.frontback.common.dialogs;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.lormetia.frontback.R;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final EditText editText;

    private RadioCheckedListener(EditText editText) {
        this.editText = editText;
    }

    public static RadioGroup.OnCheckedChangeListener create(EditText editText) {
        return new RadioCheckedListener(editText);
    }

    @Override public void onCheckedChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.rb_other:
                this.editText.setEnabled(true);
                break;
            case R.id.rb_inappropriate:
            case R.id.rb_spam:
                this.editText.setEnabled(false);
                break;
        }
    }
}
