/*
 * Handles the membership response on the main thread at the end of the join chain. An error
 * response shows the server's message in a long snackbar; otherwise the joined group's details
 * screen opens.
 */
package com.lormetia.frontback.feed.actions;

import android.support.design.widget.Snackbar;

import com.lormetia.frontback.API.GroupMembershipResponse;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class JoinSuccessAction implements Action1 {

    private final RxAppCompatActivity activity;

    private JoinSuccessAction(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RxAppCompatActivity activity) {
        return new JoinSuccessAction(activity);
    }

    @Override
    public void call(Object result) {
        GroupMembershipResponse membershipResponse = (GroupMembershipResponse) result;
        if (membershipResponse.hasError()) {
            SnackbarUtils.makeSnackbarText(R.color.white,
                    activity.findViewById(android.R.id.content),
                    membershipResponse.getMessage(), Snackbar.LENGTH_LONG).show();
        } else {
            // A response without an error must carry a group with a non-null id, because both are
            // dereferenced to build the intent.
            activity.startActivity(GroupDetailsActivity.createIntent(
                    activity, membershipResponse.group.getId().longValue()));
        }
    }

}
