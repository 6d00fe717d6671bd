/*
 * Shows one category of notifications in a pull-to-refresh list, plus pending post uploads for the
 * default category. What is displayed comes from a local database query: subscribeToData debounces
 * its cursors, groups rows off the main thread and hands cursor and groups to the adapter.
 * loadNotifications only asks the server for data and, on success, moves the read marker forward
 * through NotificationReadState. Upload rows come from the uploader's pending-job stream, and
 * their retry and cancel taps return through UploadViewHolder.UploadActionListener. Taps on
 * notification rows open the post, reactions, group or user screen the row points to.
 */
package com.lormetia.frontback.notifications;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.RxFormBindings;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.fragments.BaseFragment;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.TranslucentFeedActivity;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.notifications.grouped.GroupedNotification;
import com.lormetia.frontback.reactions.ReactionsActivity;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UploadViewHolder.UploadActionListener, NotificationsAdapter.NotificationListener {

    @BindView(R.id.ptr_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;

    NotificationHelper notificationApi;
    NotificationReadState notificationState;
    PostJobUploader postJobUploader;
    com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite;
    PostJobQueue postJobQueue;

    private NotificationsAdapter adapter;

    /**
     * Category read from the arguments; 0 is both the default and the only value that shows
     * pending uploads.
     */
    private int notificationType;

    /**
     * Stores the type in the arguments so it survives the fragment being recreated by the system.
     */
    public static NotificationsListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("INTERNAL_TYPE_EXTRA", type);
        NotificationsListFragment fragment = new NotificationsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected fields are used from onViewCreated onward, so injection has to happen here
        // first.
        Injector.getUserComponent().inject(this);
        notificationType = getArguments().getInt("INTERNAL_TYPE_EXTRA", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        refreshLayout.setOnRefreshListener(this);
        // The adapter gets loadNotifications as a callback so it can trigger fetches itself, and
        // reports row clicks back to this fragment.
        adapter = new NotificationsAdapter(getContext(), this::loadNotifications,
                storIOSQLite, recyclerView.getRecycledViewPool(), this);
        recyclerView.setAdapter(adapter);
        subscribeToData();
        // Fetch only on first creation; after a restore, the database subscription started above
        // supplies the rows.
        if (savedInstanceState == null) {
            onRefresh();
        }
    }

    @Override public void onRefresh() {
        // Refresh passes a newly built GroupedNotification rather than one taken from the adapter.
        loadNotifications(new GroupedNotification(getContext()));
    }

    void loadNotifications(GroupedNotification notification) {
        // The response itself is ignored, because fetched rows reach the screen through the
        // database query in subscribeToData. Work runs on the io scheduler and results arrive on
        // the main thread, and the request ends with the lifecycle. Both the spinner and the
        // adapter's loading row are cleared on success and failure alike.
        notificationApi.fetchNotifications(notificationType, notification.getFirstNotificationWithNextId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnTerminate(() -> refreshLayout.setRefreshing(false))
                .doOnTerminate(adapter::hideLoading)
                .subscribe(response -> notificationState.syncLatestRead(), this::handleError);
    }

    private void handleError(Throwable e) {
        // There are three outcomes. A roaming block offers a dialog that opens settings. A network
        // failure or any other upload block shows the no-connection banner. Anything else shows a
        // generic error.
        if (e instanceof PostJobQueue.UploadBlockedException &&
                ((PostJobQueue.UploadBlockedException)e).isRoamingBlocked()) {
            /*
             * If roaming is blocked, we let our users choose to allow roaming.
             */
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setTitle(R.string.enable_roaming_title)
                    .setMessage(R.string.enable_roaming_description)
                    .setPositiveButton(R.string.settings_title, (dialog, which) -> SettingsActivity.startWithType(getActivity(), "default", true))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if((e instanceof RetrofitError && ((RetrofitError) e).getKind() == RetrofitError.ErrorKind.NETWORK)
         || e instanceof PostJobQueue.UploadBlockedException){
            SnackbarUtils.makeSnackbarRes(R.color.white, refreshLayout,
                    R.string.banner_no_connection_label, Snackbar.LENGTH_LONG).show();
        } else {
            SnackbarUtils.makeSnackbarRes(R.color.white, refreshLayout,
                    R.string.oops_something_went_wrong, Snackbar.LENGTH_LONG).show();
        }
        adapter.hideLoading();
    }

    private void deletePost(PostJob postJob) {
        // Runs the job through the queue after the user confirms cancelling; the subscription
        // stops when the view is destroyed, and a failure is only logged.
        postJobQueue.startJob(postJob).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(result -> {
                    // A result without error means the post is deleted; the upload rows follow
                    // from getPendingJobs.
                    if (result.getError() == null) {
                        SnackbarUtils.makeSnackbarRes(R.color.white, recyclerView,
                                R.string.post_deleted_message, Snackbar.LENGTH_SHORT).show();
                    } else {
                        timber.log.Timber.e(result.getError());
                    }
                });
    }

    private void retryPostJob(PostJob postJob) {
        // Only a stopped job is resumed; a tap on a running job does nothing, matching the holder
        // making retry clickable only when stopped or without a job.
        if (postJob.isInStopped()) {
            postJobQueue.resumeJob(postJob).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW))
                    .subscribe(result -> {
                        if (result.getError() != null) {
                            timber.log.Timber.e(result.getError());
                        }
                    });
        }
    }

    private void subscribeToData() {
        // Cursor emissions move to the computation scheduler and are debounced by 200 ms, so a
        // burst of database changes produces one grouping pass. Grouping walks the whole cursor
        // there, before the result is bound on the main thread.
        notificationApi.queryNotifications(notificationType)
                .compose(bindToLifecycle())
                .observeOn(Schedulers.computation())
                .compose(RxFormBindings.debounceCursors(200L, TimeUnit.MILLISECONDS, Schedulers.computation()))
                .flatMap(this::groupNotifications)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> adapter.bindCursor((Cursor) pair.first, (List) pair.second));

        // Pending uploads only appear in the default category, type 0.
        if (notificationType == 0) {
            postJobUploader.getPendingJobs()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(this::setUploads, Throwable::printStackTrace);
        }
    }

    // Splits the cursor rows into groups of positions; a row with group state 0 starts a new group
    Observable<android.support.v4.util.Pair> groupNotifications(Cursor cursor) {
        // Each inner list holds the cursor positions of one displayed group, in cursor order.
        List<List<Integer>> groups = new ArrayList<>();
        // Values of the previous row, compared against each new row; they start as sentinels
        // before the first row.
        String previousType = "";
        long previousPostId = -1L;
        long previousGroupId = -1L;
        long previousUserId = -1L;
        // state carries over between rows, so a run of likes keeps the mode it started in.
        int state = 0;
        // An empty cursor gives no groups, and the pair still carries the cursor to the adapter.
        if (cursor.moveToFirst()) {
            for (int position = 0; position < cursor.getCount(); position++) {
                // A row that cannot be reached is skipped without updating the previous values, so
                // the next row is compared with the last readable one.
                if (CursorUtils.moveToPositionSafely(cursor, position)) {
                    long postId = cursor.getLong(cursor.getColumnIndex("notification_post_id"));
                    long groupId = cursor.getLong(cursor.getColumnIndex("notification_post_group_id"));
                    long userId = cursor.getLong(cursor.getColumnIndex("notification_user_id"));
                    String type = cursor.getString(cursor.getColumnIndex("notification_type"));
                    // Example with three like rows in group 0: user 5 on post 10, user 5 on post
                    // 11, user 6 on post 11. Row two matches user and group, giving state 1. Row
                    // three has a new user; its post matches, but state 1 blocks mode 2, so it
                    // gets 0. The groups become [[0,1],[2]].
                    state = computeGroupState(state, previousType, type, previousGroupId, groupId,
                            previousPostId, postId, previousUserId, userId);
                    List<Integer> group;
                    if (state == 0) {
                        group = new ArrayList<>();
                        groups.add(group);
                    } else {
                        // Any non-zero state joins the most recent group.
                        group = groups.get(groups.size() - 1);
                    }
                    group.add(position);
                    previousUserId = userId;
                    previousGroupId = groupId;
                    previousPostId = postId;
                    previousType = type;
                }
            }
        }
        return Observable.just(new android.support.v4.util.Pair(cursor, groups));
    }

    // 0 starts a new group, 1 and 2 add the row to the previous group
    private int computeGroupState(int state, String previousType, String type, long previousGroupId, long groupId, long previousPostId, long postId, long previousUserId, long userId) {
        // Unknown type strings map to null and start a new group, as does any change of type from
        // the previous row.
        NotificationType groupType = NotificationType.get(type);
        if (groupType != null && type.equals(previousType)) {
            switch (groupType) {
                case like:
                case group_like:
                    // Likes group either by the same user within the same group (1) or by the same
                    // post within the same group (2). A run already in one mode cannot switch to
                    // the other, so it starts a new group instead.
                    if (userId == previousUserId && groupId == previousGroupId && state != 2) {
                        state = 1;
                    } else if(postId == previousPostId && groupId == previousGroupId && state != 1) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                    break;
                // Consecutive follow or join rows of the same type always merge, whatever their
                // user or post.
                case follow:
                case follow_with_provider:
                case just_joined:
                    state = 1;
                    break;

                case reaction:
                case group_reaction:
                case reaction_after_you:
                case group_reaction_after_you:
                case reaction_private:
                case group_reaction_private:
                case mention:
                case mention_in_group_post:
                case mention_in_reaction:
                case mention_in_group_reaction:
                    // Reactions and mentions merge only while they target the same post in the
                    // same group.
                    if (previousPostId == postId && groupId == previousGroupId) {
                        state = 2;
                    } else {
                        state = 0;
                    }
                    break;
                default:
                    state = 0;
                    break;
            }
        } else {
            state = 0;
        }
        return state;
    }

    private void setUploads(List<PostJob> uploads) {
        adapter.setPostJobs(uploads);
    }

    @Override
    public void onRetryClick(PostJob postJob) {
        retryPostJob(postJob);
    }

    @Override public void onCancelClick(PostJob postJob) {
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setTitle(R.string.message_confirmation_title)
                .setMessage(R.string.cancel_frontback_confirmation_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> deletePost(postJob))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public void onItemClick(NotificationViewHolder viewHolder, Notification item) {
        // A post id takes precedence, then a group id other than 0 or -1, then the user id; a row
        // with none of these does nothing.
        if (item.getPost_id() != 0) {
            // Reaction-type rows open the reactions screen for that post and reaction; other post
            // rows open the single post, passing the row's post image view.
            if(isReactionNotification(item)) {
                ReactionsActivity.start(getActivity(), item.getPost_id(),
                        item.getPost_group_id(), item.getReaction_id());
            } else {
                TranslucentFeedActivity.startTranslucent(getActivity(), new FeedParam.FeedParamBuilder()
                        .type(FeedType.SINGLE_POST)
                        .identifier(item.getPost_id())
                        .groupId(item.getPost_group_id())
                        .build(), viewHolder.getPostImageView());
            }
        } else if (item.getPost_group_id() != -1 && item.getPost_group_id() != 0) {
            // Membership joined or invited rows open the group's details; other group rows open
            // the group feed.
            if (NotificationType.membership_joined.equals(item.getType())
                    || NotificationType.membership_invited.equals(item.getType())) {
                startActivity(GroupDetailsActivity.createIntent(getContext(), item.getPost_group_id()));
            } else {
                FeedActivity.start(getContext(), new FeedParam.FeedParamBuilder()
                        .type(FeedType.GROUPS)
                        .identifier(item.getPost_group_id())
                        .build());
            }
        } else {
            if (item.getUser_id() != 0) {
                onUserLinkClick(item.getUser_id(), item.getUserName());
            }
        }
    }

    @Override
    public void onLikeClick(NotificationViewHolder NotificationViewHolder, Notification item) {
        // Uses the holder's current adapter position rather than a stored one, so the group
        // toggled matches what is on screen now.
        adapter.toggleGroup(recyclerView.getChildAdapterPosition(NotificationViewHolder.itemView));
    }

    @Override
    public void onCommentClick(NotificationViewHolder NotificationViewHolder, Notification item) {
        startActivity(GroupDetailsActivity.createIntent(getContext(), item.getPost_group_id()));
    }

    /**
     * Covers reaction types and mentions inside reactions. Plain mentions and mentions in group
     * posts are left out, unlike in computeGroupState's list, so they open the post instead. A
     * null type counts as false.
     */
    private boolean isReactionNotification(Notification notification) {
        boolean isReactionNotif = false;
        NotificationType type = notification.getType();
        if (type != null) {
            switch (type) {
                case reaction:
                case group_reaction:
                case reaction_after_you:
                case group_reaction_after_you:
                case reaction_private:
                case group_reaction_private:
                case mention_in_reaction:
                case mention_in_group_reaction:
                    isReactionNotif = true;
                    break;
                default:
                    isReactionNotif = false;
            }
        }
        return isReactionNotif;
    }

    @Override
    public void onUserLinkClick(long id, String name) {
        // Ignores id 0, the same value onItemClick treats as having no user.
        if (id != 0) {
            FeedActivity.startUserFeed(getContext(), id, name);
        }
    }

    @Override
    public void onAvatarClick(NotificationViewHolder viewHolder, Notification item) {
        // Avatar taps only open the post, and only when the row has one; other rows ignore the
        // tap.
        if (item.getPost_id() != 0) {
            TranslucentFeedActivity.startTranslucent(getActivity(), new FeedParam.FeedParamBuilder()
                    .type(FeedType.SINGLE_POST)
                    .identifier(item.getPost_id())
                    .groupId(item.getPost_group_id())
                    .build(), viewHolder.getPostImageView());
        }
    }
}
