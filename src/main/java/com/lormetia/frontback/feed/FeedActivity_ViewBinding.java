/*
 * Wires a feed screen's fields to its views and dimensions once the layout exists. The superclass
 * constructor runs first, then each field is looked up in the source view, then two pixel sizes
 * are read from resources. Required lookups stop binding when their view is absent, while optional
 * ones leave the field null, so the activity must null-check those fields before use.
 */
package com.lormetia.frontback.feed;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;
import com.lormetia.frontback.common.views.ThemedSwipeRefreshLayout;
import com.lormetia.frontback.common.views.TransparentSpace;
import com.lormetia.frontback.feed.views.HideableImageView;
import com.lormetia.frontback.feed.views.NewFrontbacksView;
import com.lormetia.frontback.navigation.views.DrawerMainNavigationView;
import com.lormetia.frontback.navigation.views.TopTabBarView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeedActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    /**
     * Keeps the bound activity for the lifetime of this binding object.
     */
    private FeedActivity target;

    /**
     * Binds against the window's decor view, so the activity's content must already be set when
     * this runs.
     */
    public FeedActivity_ViewBinding(FeedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedActivity_ViewBinding(FeedActivity target, View source) {
        // Lets the toolbar-level binding fill its own fields before the feed-specific ones below.
        super(target, source);

        this.target = target;

        // A required lookup throws if the id is missing or the view has the wrong type, so the
        // layout must always contain this view.
        target.pager = Utils.findRequiredViewAsType(source, R.id.ptr_pager, "field 'pager'", RecyclerView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'pullToRefreshLayout'", ThemedSwipeRefreshLayout.class);
        // Optional lookups leave the field null when the id is absent, so layouts without this
        // button still bind.
        target.takePictureButton = Utils.findOptionalViewAsType(source, R.id.fab_take_picture, "field 'takePictureButton'", HideableImageView.class);
        target.drawerLayout = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findOptionalViewAsType(source, R.id.navigation_view, "field 'navigationView'", DrawerMainNavigationView.class);
        target.topTabBarView = Utils.findOptionalViewAsType(source, R.id.tbv_barlayout, "field 'topTabBarView'", TopTabBarView.class);
        target.toolbarLayout = Utils.findOptionalViewAsType(source, R.id.collapsing_toolbar, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        // Required like the pager and refresh layout; these three are the only required views
        // here.
        target.newFrontbacks = Utils.findRequiredViewAsType(source, R.id.new_frontbacks, "field 'newFrontbacks'", NewFrontbacksView.class);
        target.appBarLayout = Utils.findOptionalViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.profileViewStub = Utils.findOptionalViewAsType(source, R.id.profile_view_stub, "field 'profileViewStub'", ViewStub.class);
        target.browseContentViewStub = Utils.findOptionalViewAsType(source, R.id.browse_content_view_stub, "field 'browseContentViewStub'", ViewStub.class);
        target.zoomViewStub = Utils.findOptionalViewAsType(source, R.id.zoom_view_stub, "field 'zoomViewStub'", ViewStub.class);
        target.avatar = Utils.findOptionalViewAsType(source, R.id.iv_avatar, "field 'avatar'", SimpleDraweeView.class);
        target.transparentSpace = Utils.findOptionalViewAsType(source, R.id.s_transparent, "field 'transparentSpace'", TransparentSpace.class);

        // Uses the source view's context, so the sizes follow that context's configuration.
        Resources res = source.getContext().getResources();

        // getDimensionPixelSize converts the dimension to whole pixels, rounding it and keeping
        // any non-zero size at least one pixel.
        target.topBarHeight = res.getDimensionPixelSize(R.dimen.top_bar_height);
        target.statusBarHeight = res.getDimensionPixelSize(R.dimen.margin_status_bar_height);
    }
}
