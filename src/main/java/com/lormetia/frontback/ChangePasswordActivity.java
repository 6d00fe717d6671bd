/*
 * Lets the signed-in user change their password. The confirm button reads the old password and the
 * new one typed twice, checks the new pair locally, then sends all three off the main thread. On
 * success the screen closes; otherwise the error message is shown. The button handler and the
 * background task share nothing but the three strings passed to execute, in the order old, new,
 * confirmation.
 */
package com.lormetia.frontback;

import android.app.ActionBar;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.FrontbackAPI;

public class ChangePasswordActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        final ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String old = ((EditText) findViewById(R.id.old_text)).getText().toString();
                final String new1 = ((EditText) findViewById(R.id.new_text)).getText().toString();
                final String new2 = ((EditText) findViewById(R.id.confirm_text)).getText().toString();
                // A request is refused before sending if either new field is empty; the shown code
                // checks no length, and it never checks the old password.
                if (new1.equals("") || new2.equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.settings_password_error_must_contain_6_char), Toast.LENGTH_SHORT).show();
                } else if (!new1.equals(new2)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.settings_password_error_passwords_dont_match), Toast.LENGTH_SHORT).show();
                } else {
                    // Argument order matters: doInBackground reads params[0], [1] and [2] as old,
                    // new and confirmation.
                    new ChangePasswordTask().execute(old, new1, new2);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns null on success and the exception's message otherwise, so onPostExecute can tell the
     * two cases apart on the UI thread.
     */
    private class ChangePasswordTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            final String old = params[0];
            final String new1 = params[1];
            final String new2 = params[2];
            try {
                FrontbackAPI.postMePassword(CurrentUser.getToken(ChangePasswordActivity.this), old, new1, new2);
                return null;
            } catch (FrontbackAPI.MessageException exception) {
                return exception.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }
    }
}
