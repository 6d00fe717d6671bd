/*
 * ButterKnife binding for ProfileView. It looks up each of the sixteen bound views by id within a
 * source view and assigns them into the target's package-visible fields. unbind nulls the same
 * sixteen fields. ProfileView inflates item_profile into itself, so the one-argument constructor
 * searches the target itself. Every lookup is required, so a missing id or an unexpected view type
 * fails at binding time rather than later, when a field is used. The binding keeps its own
 * reference to the target, and unbind drops that reference first. Because of that order, a second
 * unbind throws instead of silently nulling fields again.
 */
package com.lormetia.frontback.profile.views;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.viewpagerindicator.CirclePageIndicator;

public class ProfileView_ViewBinding implements Unbinder {
    private ProfileView target;

    public ProfileView_ViewBinding(ProfileView target) {
        // Uses the target as its own search root, which matches inflating the layout into the view
        // itself.
        this(target, target);
    }

    public ProfileView_ViewBinding(ProfileView target, View source) {
        this.target = target;

        // Each required typed lookup throws if the id is absent or the view has a different type;
        // the quoted field name is used in that error message.
        target.biography = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'biography'", TextView.class);
        target.fullName = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'fullName'", TextView.class);
        target.registeredSince = Utils.findRequiredViewAsType(source, R.id.tv_registered_since, "field 'registeredSince'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userName'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'location'", TextView.class);
        // Fields declared as plain View use the untyped lookup, so no type check is made for them.
        target.editProfile = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfile'");
        target.followers = Utils.findRequiredView(source, R.id.vg_followers, "field 'followers'");
        target.following = Utils.findRequiredView(source, R.id.vg_following, "field 'following'");
        target.followUserButton = Utils.findRequiredViewAsType(source, R.id.follow_user_button, "field 'followUserButton'", FollowUserButton.class);
        target.followingCount = Utils.findRequiredViewAsType(source, R.id.tv_following_count, "field 'followingCount'", TextView.class);
        target.followersCount = Utils.findRequiredViewAsType(source, R.id.tv_followers_count, "field 'followersCount'", TextView.class);
        target.groups = Utils.findRequiredView(source, R.id.vg_groups, "field 'groups'");
        target.groupsCount = Utils.findRequiredViewAsType(source, R.id.tv_groups_count, "field 'groupsCount'", TextView.class);
        target.vgAvatars = Utils.findRequiredView(source, R.id.vg_avatars, "field 'vgAvatars'");
        target.vpAvatars = Utils.findRequiredViewAsType(source, R.id.vp_avatars, "field 'vpAvatars'", ViewPager.class);
        target.vpiAvatars = Utils.findRequiredViewAsType(source, R.id.vpi_avatars, "field 'vpiAvatars'", CirclePageIndicator.class);
    }

    @CallSuper
    @Override public void unbind() {
        ProfileView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind call hits the check
        // above.
        this.target = null;

        // After unbinding, every bound field is null; ProfileView methods that touch these fields
        // must not run afterward.
        target.biography = null;
        target.fullName = null;
        target.registeredSince = null;
        target.userName = null;
        target.location = null;
        target.editProfile = null;
        target.followers = null;
        target.following = null;
        target.followUserButton = null;
        target.followingCount = null;
        target.followersCount = null;
        target.groups = null;
        target.groupsCount = null;
        target.vgAvatars = null;
        target.vpAvatars = null;
        target.vpiAvatars = null;
    }
}
