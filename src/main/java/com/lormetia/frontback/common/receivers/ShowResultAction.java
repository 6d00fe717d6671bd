/*
 * Success callback of the deletion confirmation chain; it runs on the main thread because of the
 * upstream `observeOn`. It shows the server's message when the response reports an error, and the
 * account-kept confirmation otherwise.
 */
package com.lormetia.frontback.common.receivers;

import android.app.Activity;
import android.widget.Toast;

import com.lormetia.frontback.API.UserResponse;
import com.lormetia.frontback.R;

import rx.functions.Action1;

final class ShowResultAction implements Action1<Object> {
    private final Activity activity;

    private ShowResultAction(Activity activity) {
        this.activity = activity;
    }

    public static Action1<Object> create(Activity activity) {
        return new ShowResultAction(activity);
    }

    @Override
    public void call(Object userResponse) {
        // The item is cast unchecked; any non-`UserResponse` item throws `ClassCastException`
        // here.
        UserResponse response = (UserResponse) userResponse;
        if (response.hasError()) {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.settings_account_wont_be_deleted, Toast.LENGTH_SHORT).show();
        }
    }
}
