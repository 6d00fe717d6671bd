/*
 * Serves as the launch screen for the feed and adds startup work to the shared feed activity. Each
 * start asks the Branch SDK to open a session with the intent's data, and a listener routes any
 * returned deep-link path either through a handler or, failing that, through a generic view
 * intent. On Lollipop and later it also sets the recents-screen icon and color, and a feed reload
 * first syncs deleted posts, followed users, groups and shortcuts. Dependencies arrive by
 * injection in onCreate and are read in onStart and reloadFeed.
 */
package com.lormetia.frontback.feed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.login.ChangeUsernameActivity;
import com.google.firebase.perf.metrics.AppStartTrace;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import logging.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFeedActivity extends FeedActivity {

    /**
     * Static with a weak reference so a pending Branch callback does not keep a finished activity
     * in memory.
     */
    private static class BranchInitListener implements Branch.BranchReferralInitListener {

        private final WeakReference<MainFeedActivity> activityRef;
        private final com.lormetia.frontback.feed.actions.DeepLinkHandler deepLinkRouter;

        BranchInitListener(final MainFeedActivity mainFeedActivity, CurrentUserManager currentUserManager, GroupRepository groupRepository) {
            activityRef = new WeakReference<>(mainFeedActivity);
            deepLinkRouter = new com.lormetia.frontback.feed.actions.DeepLinkHandler(currentUserManager, groupRepository);
        }

        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            // A null result means the activity is already gone, and the callback then does
            // nothing.
            final MainFeedActivity activity = activityRef.get();
            if (activity != null) {
                // The path key is only checked when there is no error, so a failed session never
                // reads the params.
                if (error == null && referringParams.has("$deeplink_path")) {
                    try {
                        // When the handler returns false, the raw path is parsed and passed on as
                        // a view intent instead.
                        if (!deepLinkRouter.handleDeepLink(referringParams, activity)) {
                            String path = referringParams.getString("$deeplink_path");
                            Uri url = Uri.parse(path);
                            Intent intent = new Intent(Intent.ACTION_VIEW, url);
                            activity.urlOpenHelper.resolveIntent(activity, intent);
                        }
                    } catch (JSONException e) {
                        AppLog.error("Branch.io", e);
                    }
                } else if (error != null) {
                    AppLog.warn("Branch.io", error.getMessage());
                }
            }
        }
    }

    /**
     * Null until injection in onCreate, so nothing may read these fields before then.
     */
    @Inject CurrentUserManager session;
    @Inject GroupRepository groupsService;
    @Inject URLOpenHelper urlOpenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the timing mark before super.onCreate so the trace includes the parent's setup
        // work.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.feed.MainFeedActivity");
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate, so the parent's onCreate cannot use these fields.
        Injector.getUserComponent().inject(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyTaskDescription();
        }
    }

    // Sets the recents-screen task description with the app icon and brand color
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTaskDescription() {
        final int color = ContextCompat.getColor(this, R.color.fb_pink);
        final Drawable icon = getDrawable(R.drawable.ic_frontback_white);
        if (icon != null) {
            // mutate gives this drawable its own state, so changing its bounds does not alter
            // other users of the same resource.
            final Drawable iconDrawable = icon.mutate();
            // The bitmap matches the icon's intrinsic size, and the drawable is stretched to fill
            // it exactly.
            final Bitmap bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            iconDrawable.draw(canvas);
            final android.app.ActivityManager.TaskDescription taskDescription = new android.app.ActivityManager.TaskDescription(null, bitmap, color);
            setTaskDescription(taskDescription);
            bitmap.recycle();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.feed.MainFeedActivity");
        super.onStart();

        // handle deep link
        Branch.getInstance().initSession(new BranchInitListener(this, session, groupsService), getIntent().getData(), this);

        // Opens the change-username screen only when the session reports an offer to consume.
        if (session.consumeUsernameChangeOffer()) {
            ChangeUsernameActivity.start(this);
        }
    }

    @Override
    public boolean isTaskRoot() {
        // Reports this activity as the task root whatever the real back stack is.
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onStart passes the new link data to Branch.
        setIntent(intent);
    }

    @Override
    protected void reloadFeed() {
        postApi.syncDeletedPosts();
        userProfileApi.refreshFollowingIds();
        // Subscribes with no handlers, so the result and any error of the group sync are not
        // observed here.
        groupsService.syncGroups()
                .subscribe();
        // App shortcuts are only refreshed on API 25 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            appShortcutManager.updateShortcuts();
        }

        super.reloadFeed();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.feed.MainFeedActivity");
        super.onResume();
    }
}
