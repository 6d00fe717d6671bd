package com.lormetia.frontback.profile.views;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Assigns ProfileView's fields from item_profile, which ProfileView inflates before calling bind.
 */
public class ProfileView_ViewBinding implements Unbinder {
    private ProfileView target;

    public ProfileView_ViewBinding(ProfileView target) {
        this(target, target);
    }

    public ProfileView_ViewBinding(ProfileView target, View source) {
        this.target = target;

        target.biography = a_2.b(source, R.id.tv_bio, "field 'biography'", TextView.class);
        target.fullName = a_2.b(source, R.id.tv_fullname, "field 'fullName'", TextView.class);
        target.registeredSince = a_2.b(source, R.id.tv_registered_since, "field 'registeredSince'", TextView.class);
        target.userName = a_2.b(source, R.id.tv_username, "field 'userName'", TextView.class);
        target.location = a_2.b(source, R.id.tv_location, "field 'location'", TextView.class);
        target.editProfile = a_2.a(source, R.id.edit_profile, "field 'editProfile'");
        // Besides being bound, the vg_followers, vg_following and vg_groups ids route clicks in
        // ProfileView.onClick.
        target.followers = a_2.a(source, R.id.vg_followers, "field 'followers'");
        target.following = a_2.a(source, R.id.vg_following, "field 'following'");
        target.followUserButton = a_2.b(source, R.id.follow_user_button, "field 'followUserButton'", FollowUserButton.class);
        target.followingCount = a_2.b(source, R.id.tv_following_count, "field 'followingCount'", TextView.class);
        target.followersCount = a_2.b(source, R.id.tv_followers_count, "field 'followersCount'", TextView.class);
        target.groups = a_2.a(source, R.id.vg_groups, "field 'groups'");
        target.groupsCount = a_2.b(source, R.id.tv_groups_count, "field 'groupsCount'", TextView.class);
        target.vgAvatars = a_2.a(source, R.id.vg_avatars, "field 'vgAvatars'");
        target.vpAvatars = a_2.b(source, R.id.vp_avatars, "field 'vpAvatars'", ViewPager.class);
        target.vpiAvatars = a_2.b(source, R.id.vpi_avatars, "field 'vpiAvatars'", CirclePageIndicator.class);
    }

    @CallSuper
    @Override public void unbind() {
        ProfileView target = this.target;
        // Unbinding is allowed only once. Afterwards, ProfileView methods that touch these fields
        // would read null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
