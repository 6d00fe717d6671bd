/*
 * Result callback for account deletion. A UserResponse carrying an error is shown as a toast with
 * its message. Otherwise the user is told in how many days the account will be deleted and is sent
 * to the deleted-account screen.
 */
package com.lormetia.frontback.settings.account;

import android.widget.Toast;

import com.lormetia.frontback.API.UserResponse;
import com.lormetia.frontback.R;

import rx.functions.Action1;

final class DeleteSuccessAction implements Action1 {

    private final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;

    private DeleteSuccessAction(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity) {
        return new DeleteSuccessAction(activity);
    }

    @Override
    public void call(Object o) {
        UserResponse response = (UserResponse) o;
        if (response.hasError()) {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            int days = response.user.getWill_be_deleted_in_n_days();
            // days both selects the plural form for the current locale and fills in its number.
            // For example, 1 may pick a singular form while 14 picks a plural one, and the result
            // is then placed in the confirmation text.
            String daysString = activity.getResources().getQuantityString(R.plurals.n_days_format, days,
                days);
            String format = activity.getString(R.string.settings_delete_account_in_days_confirmed_format,
                daysString);
            Toast.makeText(activity, format, Toast.LENGTH_SHORT).show();
            activity.startActivity(new android.content.Intent(activity, com.lormetia.frontback.settings.DeletedAccountRedirectActivity.class));
        }
    }

}
