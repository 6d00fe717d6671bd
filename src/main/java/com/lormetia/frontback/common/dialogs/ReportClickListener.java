/*
 * Positive-button listener for the report dialog. It reads the checked radio button and the free
 * text from the shown dialog, maps the button to a report type string, wraps both in an ApiMessage
 * and hands it to the ReportCallback.
 */
package com.lormetia.frontback.common.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.R;

final class ReportClickListener implements DialogInterface.OnClickListener {

    private final ReportDialog.ReportCallback callback;

    private ReportClickListener(ReportDialog.ReportCallback callback) {
        this.callback = callback;
    }

    public static DialogInterface.OnClickListener create(ReportDialog.ReportCallback callback) {
        return new ReportClickListener(callback);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The views are looked up on the dialog itself, so this relies on the dialog having the
        // report layout set as its view.
        final AlertDialog alertDialog = (AlertDialog) dialog;
        RadioGroup radioGroup = (RadioGroup) alertDialog.findViewById(R.id.rg_report);
        EditText editText = (EditText) alertDialog.findViewById(R.id.et_other);

        String type;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_other:
                type = "other";
                break;
            case R.id.rb_inappropriate:
                type = "inappropriate";
                break;
            case R.id.rb_spam:
                type = "spam";
                break;
            default:
                final int id = radioGroup.getCheckedRadioButtonId();
                final String resourceEntryName =
                    alertDialog.getContext().getResources().getResourceEntryName(id);
                throw new RuntimeException("Type for " + resourceEntryName + " not found");
        }
        // The text is trimmed and sent with every type, including inappropriate and spam, where
        // the field is disabled but may still hold earlier input. For example, "  rude  " is sent
        // as "rude".
        ApiMessage reason = new ApiMessage(type, String.valueOf(editText.getText())
                .trim());
        this.callback.submitReport(reason);
    }
}
