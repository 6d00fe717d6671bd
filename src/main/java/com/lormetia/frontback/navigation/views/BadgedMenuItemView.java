/*
 * A drawer menu row that adds a count badge to the plain row. It swaps in a layout that holds the
 * badge view, and it shows, caps or hides that badge based on an integer.
 */
package com.lormetia.frontback.navigation.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.lormetia.frontback.R;

import java.util.Locale;

public class BadgedMenuItemView extends MenuItemView {

    @BindView(R.id.badge) TextView badge;

    public BadgedMenuItemView(Context context) {
        super(context);
    }

    public BadgedMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgedMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BadgedMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from the superclass constructor before this class's fields are set, so it returns a
     * constant. The layout it names must contain R.id.badge, or binding throws.
     */
    @Override int getLayout() {
        return R.layout.drawer_navigation_item_badged;
    }

    /**
     * Zero and negative values hide the badge, 1 to 99 show the number, and larger values show
     * "99+". For example, 42 gives "42" and 150 gives "99+".
     */
    public void setBadgeValue(int value) {
        if (value > 0) {
            badge.setVisibility(VISIBLE);
            if (value > 99) {
                badge.setText(String.format(Locale.getDefault(), "%d+", 99));
            } else {
                badge.setText(String.format(Locale.getDefault(), "%d", value));
            }
        } else {
            badge.setVisibility(GONE);
        }
    }
}
