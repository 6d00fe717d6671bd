/*
 * Binds NotificationsActivity's navigation bar and pager after the superclass binding has filled
 * the toolbar activity's own views. The one-argument constructor uses the window's decor view as
 * the lookup root, and each id must exist there or findRequiredViewAsType throws.
 */
package com.lormetia.frontback.notifications;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class NotificationsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private NotificationsActivity target;

    public NotificationsActivity_ViewBinding(NotificationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.navigation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bnNavigation, "field 'navigation'", BottomNavigationView.class);
        target.pager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'pager'", ViewPager.class);
    }
}
