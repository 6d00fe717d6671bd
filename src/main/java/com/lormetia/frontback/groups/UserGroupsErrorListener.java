/*
 * Error handler for a user-groups load: it stops the refresh spinner, reports the throwable as
 * non-fatal and shows a short snackbar anchored to the list. It receives the error as Object and
 * casts it, so it must only be used as an error callback.
 */
package com.lormetia.frontback.groups;

import android.support.design.widget.Snackbar;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.SnackbarUtils;

import rx.functions.Action1;

final class UserGroupsErrorListener implements Action1 {

    private final UserGroupsActivity activity;

    private UserGroupsErrorListener(UserGroupsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(UserGroupsActivity activity) {
        return new UserGroupsErrorListener(activity);
    }

    @Override
    public void call(Object o) {
        activity.swipeRefreshLayout.setRefreshing(false);
        Throwable throwable = (Throwable) o;
        ThrowableReporter.reportNonFatal(throwable);
        // The snackbar shows a fixed message; the throwable is only reported, never displayed.
        Snackbar snackbar = SnackbarUtils.makeSnackbarRes(R.color.white, activity.recyclerView,
                R.string.oops_something_went_wrong, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
