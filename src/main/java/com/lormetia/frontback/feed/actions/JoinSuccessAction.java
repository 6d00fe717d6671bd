package com.lormetia.frontback.feed.actions;

import com.lormetia.frontback.API.GroupMembershipResponse;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.i.a.b.a.a_2;

import rx.functions.Action1;

/**
 * Handles the first redeem-token response. An error-flagged response shows its message in a
 * snackbar; otherwise the joined group's details screen opens.
 */
final class JoinSuccessAction implements Action1 {

    private final a_2 activity;

    private JoinSuccessAction(a_2 activity) {
        this.activity = activity;
    }

    public static Action1 create(a_2 activity) {
        return new JoinSuccessAction(activity);
    }

    @Override
    public void call(Object result) {
        GroupMembershipResponse membershipResponse = (GroupMembershipResponse) result;
        if (membershipResponse.hasError()) {
            SnackbarUtils.makeSnackbarText(R.color.white,
                    activity.findViewById(android.R.id.content),
                    membershipResponse.getMessage(), 0).c();
        } else {
            // Requires group and its id to be present whenever hasError is false.
            activity.startActivity(GroupDetailsActivity.createIntent(
                    activity, membershipResponse.group.getId().longValue()));
        }
    }

}
