/*
 * Builds, without showing, the report dialog for a post or a reaction. Both entry points wrap
 * their target in a matching ReportCallback and share one builder. The builder wires OK to
 * ReportClickListener, inflates the report layout with its radio group and text field, and links
 * them through RadioCheckedListener. The caller must call show on the returned dialog.
 */
package com.lormetia.frontback.common.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class ReportDialog {

    public static AlertDialog showPostReportDialog(RxAppCompatActivity provider, Post post,
                                                           FeedManager feedManager) {
        return buildReportDialog(provider, PostReportCallback.create(feedManager, post, provider));
    }

    private static AlertDialog buildReportDialog(
        Context context, ReportCallback reportCallback) {
        AlertDialog.Builder reportBuilder = new AlertDialog.Builder(context);
        reportBuilder.setMessage(R.string.report_to_frontback);
        reportBuilder.setPositiveButton(R.string.ok, ReportClickListener.create(reportCallback));
        reportBuilder.setNegativeButton(R.string.cancel, null);


        // The dialog is created before the layout is inflated so that the layout uses the dialog's
        // themed context. setView after create still applies because the dialog has not been shown
        // yet.
        AlertDialog reportDialog = reportBuilder.create();
        View reportLayout = LayoutInflater.from(reportDialog.getContext())
            .inflate(R.layout.dialog_report, null, false);

        EditText editText = (EditText) reportLayout.findViewById(R.id.et_other);
        RadioGroup radioGroup = (RadioGroup) reportLayout.findViewById(R.id.rg_report);
        // The text field's enabled state changes only when the checked button changes, so its
        // starting state comes from the layout.
        radioGroup.setOnCheckedChangeListener(RadioCheckedListener.create(editText));

        reportDialog.setView(reportLayout);
        return reportDialog;
    }

    public static AlertDialog showReactionReportDialog(RxAppCompatActivity provider,
                                                               Reaction reaction, ReactionRepository reactionRepository) {
        return buildReportDialog(provider, ReactionReportCallback.create(reactionRepository,reaction, provider));
    }

    interface ReportCallback {
        void submitReport(ApiMessage reason);
    }
}
