/*
 * Shows the username in bold at 1.25 times size and, when the user has a name, adds the name on a
 * second line at 0.95 times size. It does this by overriding the name step of the shared row
 * wrapper.
 */
package com.lormetia.frontback.adapters;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.lormetia.frontback.model.User;

public class UserWrapperForContactsBook extends UserWrapper {

    public UserWrapperForContactsBook(View view) {
        super(view);
    }

    @Override
    protected void setName(User user) {
        // For username "ann" and name "Ann Lee" the text is "ann\nAnn Lee" with end = 3. The bold,
        // enlarged spans cover "ann" and the smaller span covers "\nAnn Lee".
        StringBuilder sb = new StringBuilder(user.getUsername());

        if (user.getName() != null) {
            sb.append("\n");
            sb.append(user.getName());
        }
        int end = user.getUsername().length();
        SpannableString string = new SpannableString(sb.toString());
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, end, 0);
        string.setSpan(new RelativeSizeSpan(1.25f), 0, end, 0);
        if (user.getName() != null) {
            string.setSpan(new RelativeSizeSpan(0.95f), end, sb.length(), 0);
        }
        mUserName.setText(string, TextView.BufferType.SPANNABLE);
    }
}
