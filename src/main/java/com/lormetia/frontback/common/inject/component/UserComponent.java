/*
 * Declares inject entry points for objects created outside the injection graph, so each can be
 * handed its dependencies after it exists. These include the application, feed and notification
 * screens, dialogs, drawer and profile views, a search view holder, a group presenter and a
 * settings fragment. Java picks the overload from the argument's static type at compile time. An
 * argument whose declared type is a subclass of a listed type resolves to the closest listed
 * supertype's overload; an unrelated type does not compile.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.common.fragments.AvatarFragment;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.feed.MovePostActivity;
import com.lormetia.frontback.feed.dialogs.EditCaptionDialog;
import com.lormetia.frontback.feed.dialogs.FeedDialog;
import com.lormetia.frontback.feed.views.VideoPlayer;
import com.lormetia.frontback.groups.actions.GroupPostsPresenter;
import com.lormetia.frontback.navigation.views.DrawerHeaderView;
import com.lormetia.frontback.navigation.views.DrawerMainNavigationView;
import com.lormetia.frontback.notifications.NotificationsActivity;
import com.lormetia.frontback.notifications.NotificationsListFragment;
import com.lormetia.frontback.profile.views.ProfileView;
import com.lormetia.frontback.search.adapters.vh.FeedSuggestionViewHolder;
import com.lormetia.frontback.settings.fragments.FeedSettingsFragment;

public interface UserComponent {

    void inject(MyApplication application);

    void inject(AvatarFragment avatarFragment);

    void inject(FeedActivity feedActivity);

    void inject(MainFeedActivity mainFeedActivity);

    void inject(MovePostActivity movePostActivity);

    void inject(FeedDialog feedDialog);

    void inject(EditCaptionDialog editCaptionDialog);

    void inject(VideoPlayer videoPlayer);

    void inject(GroupPostsPresenter groupPostsPresenter);

    void inject(DrawerHeaderView drawerHeaderView);

    void inject(DrawerMainNavigationView drawerMainNavigationView);

    void inject(NotificationsActivity notificationsActivity);

    void inject(NotificationsListFragment notificationsListFragment);

    void inject(ProfileView profileView);

    void inject(FeedSuggestionViewHolder feedSuggestionViewHolder);

    void inject(FeedSettingsFragment feedSettingsFragment);

}
