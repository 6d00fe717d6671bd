/*
 * Shows one post with its reaction thread. The post is fetched from the network by id and bound
 * into a header, its reactions are requested page by page, and a local database cursor drives the
 * list. Realtime socket streams for new comments and typing users are opened on each resume and
 * dropped on pause; they feed the typing banner and a scroll-to-reaction flag that the next cursor
 * emission consumes. Long presses open role-dependent menus. Image taps launch a full-screen pager
 * whose return transition is resolved through an image-to-position mapping kept here, and the
 * reply box is a child fragment recovered by a fixed tag.
 */
package com.lormetia.frontback.reactions;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.ReactionListResponse;
import com.lormetia.frontback.API.ReactionResponse;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.services.ErrorAdapter;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.RxFormBindings;
import com.lormetia.frontback.common.activities.FullScreenImagePagerActivity;
import com.lormetia.frontback.common.activities.SharedElementTransitionCallback;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.schema.ReactionTable;
import com.lormetia.frontback.common.fragments.TransitionNameProvider;
import com.lormetia.frontback.common.dialogs.ReportDialog;
import com.lormetia.frontback.common.dialogs.TextActions;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ErrorReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.common.views.SpaceItemDecoration;
import com.lormetia.frontback.common.views.StickyHeaderDecoration;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.TranslucentFeedActivity;
import com.lormetia.frontback.reactions.adapters.ReactionAdapter;
import com.lormetia.frontback.reactions.adapters.vh.ReactionViewHolder;
import com.lormetia.frontback.reactions.fragments.SendReactionsFragment;
import com.lormetia.frontback.reactions.model.ReactionUser;
import com.lormetia.frontback.reactions.views.ReactionHeaderView;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.BackpressureOverflow;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.trello.rxlifecycle.android.ActivityEvent.DESTROY;
import static com.trello.rxlifecycle.android.ActivityEvent.PAUSE;

/**
 * Also serves as the callback target for its row views, the reply fragment's focus changes, the
 * header view's clicks and the exit shared-element callback, so most public methods here are
 * invoked by those collaborators rather than by this class.
 */
public class ReactionsActivity extends ToolbarActivity implements SharedElementTransitionCallback.TransitionViewProvider, ReactionViewHolder.ActionListener, SendReactionsFragment.InputFocusListener, ReactionHeaderView.ActionListener {

    // Extras
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    /**
     * Intent keys. The long extras default to -1 when absent, and handleIntent and loadPost read
     * -1 as no value.
     */
    private static final String EXTRA_POST_ID = "EXTRA_POST_ID";
    private static final String EXTRA_REACTION_ID = "EXTRA_REACTION_ID";
    private static final String EXTRA_EXPAND_CAPTION = "EXTRA_EXPAND_CAPTION";
    private static final String EXTRA_COME_FROME_FEED = "EXTRA_COME_FROME_FEED";

    /**
     * Opens the screen focused on one reaction, with the caption collapsed and with post image
     * taps taking the not-from-feed path.
     */
    public static void start(Activity activity, long postId, long groupId, long reactionId) {
        startWithOptions(activity, postId, groupId, reactionId, false, false);
    }

    /**
     * Passes -1 as reactionId, the same value handleIntent uses when the extra is missing, so no
     * reaction is preselected in the adapter.
     */
    public static void startFromFeed(Activity activity, long postId, long groupId, boolean expandCaption, boolean comeFromFeed) {
        startWithOptions(activity, postId, groupId, -1, expandCaption, comeFromFeed);
    }

    /**
     * start and startFromFeed both funnel here; the slide animation pair is mirrored by finish()
     * so opening and leaving slide in opposite directions.
     */
    public static void startWithOptions(Activity activity, long postId, long groupId, long reactionId, boolean expandCaption,
        boolean comeFromFeed) {
        Intent intent = new Intent(activity, ReactionsActivity.class);
        putExtras(intent, postId, groupId, reactionId);
        intent.putExtra(EXTRA_EXPAND_CAPTION, expandCaption);
        intent.putExtra(EXTRA_COME_FROME_FEED, comeFromFeed);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Public so callers building their own intent set the same three id extras that handleIntent
     * reads back.
     */
    public static void putExtras(Intent intent, long postId, long groupId, long reactionId) {
        intent.putExtra(EXTRA_POST_ID, postId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_REACTION_ID, reactionId);
    }

    @BindInt(R.integer.small_heavy_animation)
    int animTime;

    @BindDimen(R.dimen.reaction_item_gap)
    int defaultSpacing;

    @BindDimen(R.dimen.normal_elevation)
    int elevation;

    @Inject
    FeedManager postRepository;

    @Inject
    ReactionRepository reactionRepository;

    @Inject
    StorIOSQLite dbHelper;

    @Inject
    CurrentUserManager userSession;

    @Inject
    PhoenixSocket realtimeClient;

    @BindView(R.id.reactions_view)
    ReactionHeaderView reactionHeaderView;

    @BindView(R.id.fragment_comments_recycler_view)
    RecyclerView recyclerView;

    ReactionAdapter adapter;
    LoadingDialog loadingView;
    Post post;
    LinearLayoutManager layoutManager;
    long postId;
    long groupId;
    long reactionId;
    /**
     * Set when a reaction is sent or arrives over the socket; bindCursor consumes it once a cursor
     * is bound, scrolling to reactionId.
     */
    boolean shouldScrollToNewReaction = false;
    /**
     * Typing users keyed by user id; each value carries a count of typing events still inside
     * their 3-second window. Access is synchronized on the map itself because the stream callbacks
     * run off the main thread.
     */
    android.support.v4.util.LongSparseArray<ReactionUser> typingUsers = new android.support.v4.util.LongSparseArray<>();
    /**
     * Maps a pager index to the list position of that image reaction; rebuilt on each image tap
     * and saved across recreation so the return transition can still find the view.
     */
    int[] imagesIndexMapping;
    SendReactionsFragment replyFragment;
    boolean expandCaption = false;
    private boolean comeFromFeed = false;

    /**
     * Blocks a second image tap from launching a second pager; it is cleared only in onResume,
     * after returning from the pager.
     */
    private boolean clickPending;
    private SharedElementTransitionCallback transitionHelper;
    /**
     * The in-flight reaction page fetch; loadReactions cancels it before starting another, so only
     * one page request runs at a time.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.reactions.ReactionsActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reaction_list);

        ViewCompat.setElevation(getToolbar(), 0);

        // Views and bound dimensions must be ready before setupRecyclerView and the header binding
        // use them.
        ButterKnife.bind(this);

        // Fills the @Inject repositories and socket; the profile component is cleared again in
        // onDestroy.
        Injector.getProfileComponent().inject(this);

        // In ReactionsActivity we handle manually the shared elements
        transitionHelper = new SharedElementTransitionCallback(this, this);
        // The callback asks this activity, as TransitionViewProvider, for the names and views to
        // map when returning from the image pager.
        ActivityCompat.setExitSharedElementCallback(this, transitionHelper);

        ViewCompat.setElevation(getToolbar(), 0);

        loadingView = new LoadingDialog(this);
        // Must run before setupRecyclerView, which hands the reactionId read here to the adapter,
        // and before loadPost, which needs postId and groupId and uses replyFragment on failure.
        handleIntent(getIntent(), savedInstanceState);

        setupRecyclerView();
        loadPost();
    }

    /**
     * Fetches only once: a non-null post skips the request, and a missing post id (-1) leaves the
     * screen without a header or reactions.
     */
    private void loadPost() {
        if (post == null) {
            if (postId != -1) {
                postRepository.getPost(postId, groupId)
                              .toObservable()
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .compose(bindUntilEvent(DESTROY))
                              .subscribe(loadedPost -> {
                                  // post is assigned first because markAsSeen, loadReactions and
                                  // observeLocalPost all read it or pass it to the repositories.
                                  post = loadedPost;
                                  reactionHeaderView.bind(this, loadedPost, expandCaption);
                                  markAsSeen();
                                  // (null, null) requests the first page with no paging bounds;
                                  // later pages come through the adapter's load-more callback set
                                  // up in setupRecyclerView.
                                  loadReactions(null, null);
                                  observeLocalPost();
                              }, throwable -> {
                                  // A RetrofitError is turned into the server message through
                                  // GroupPostResponse; any other failure shows the generic text.
                                  String message = throwable instanceof RetrofitError
                                          ? new GroupPostResponse((RetrofitError) throwable).getMessage()
                                          : getString(R.string.oops_something_went_wrong);
                                  SnackbarUtils.makeSnackbarText(R.color.white, recyclerView, message, Snackbar.LENGTH_SHORT).show();
                                  // Takes the reply box out of its loading state so it does not
                                  // keep waiting after the fetch failed.
                                  replyFragment.setLoading(false);
                                  replyFragment.setProgressVisible(false);
                              });
            }
        }
    }

    /**
     * Extras missing from the intent become -1 or false.
     */
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        postId = intent.getLongExtra(EXTRA_POST_ID, -1);
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1);
        reactionId = intent.getLongExtra(EXTRA_REACTION_ID, -1);
        comeFromFeed = intent.getBooleanExtra(EXTRA_COME_FROME_FEED, false);
        // A fresh start adds a new reply fragment; after recreation the fragment manager has
        // restored it, so it is looked up by the tag showReplyFragment used, and the caption
        // starts collapsed.
        if (savedInstanceState == null) {
            replyFragment = showReplyFragment(postId, groupId);
            expandCaption = intent.getBooleanExtra(EXTRA_EXPAND_CAPTION, false);
        } else {
            replyFragment = (SendReactionsFragment) getSupportFragmentManager().findFragmentByTag("ReactionsPostFragment");
            expandCaption = false;
        }

    }

    @Override
    public void onBackPressed() {
        boolean draftText = false;
        if (replyFragment != null) {
            draftText = replyFragment.hasText();
        }

        // Unsent local reactions warrant a confirmation too, not only unsent draft text.
        boolean hasLocalReaction = reactionRepository.hasLocalReactions(post);

        // No draft no local advise simply finish
        if (!draftText && !hasLocalReaction) {
            super.onBackPressed();
        } else {
            // The message names the draft when there is one, otherwise the unsent reactions; OK
            // finishes through super.onBackPressed, Cancel keeps the screen open.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.message_confirmation_title)
                    .setMessage(draftText ? R.string.reaction_discard_not_sent : R.string.reaction_leave_not_sent)
                    .setPositiveButton(R.string.ok, (dialog, which) -> super.onBackPressed())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the mapping written in onSaveInstanceState, so getNameAtPosition and
        // findSharedView can still index it after recreation.
        imagesIndexMapping = savedInstanceState.getIntArray("imagesIndexMapping");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Forwards the pager's result data so the helper can set up the return transition before
        // it runs.
        transitionHelper.prepareTransition(data);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.reactions.ReactionsActivity");
        super.onResume();
        // Re-enables image taps after returning from the pager.
        clickPending = false;

        // Realtime
        subscribeToTyping();
        subscribeToComments();

    }

    private void subscribeToComments() {
        getCommentStream()
                .onBackpressureBuffer(16, null, BackpressureOverflow.ON_OVERFLOW_DROP_LATEST)
                .compose(bindUntilEvent(PAUSE))
                .doOnNext(reaction -> {
                    // The author of a new comment has stopped typing
                    synchronized (typingUsers) {
                        typingUsers.remove(reaction.getUser_id());
                    }
                    // updateTypingText posts its adapter change to the UI thread itself, so it can
                    // be called from this background callback.
                    updateTypingText();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(reaction -> {
                    // Matches the server reaction to the local row by its client uid; the database
                    // change then reaches bindCursor through observeLocalPost, which scrolls to
                    // reactionId because of the flag set below.
                    reactionRepository.syncRowId(reaction.getClientUid(), reaction, postId, groupId);
                    reactionId = reaction.getId();
                    shouldScrollToNewReaction = true;
                }, ErrorReporter::report);
    }

    final Observable<Reaction> getCommentStream() {
        // Subscribes to "comment" events on this post's reactions channel; retryWhenConnected is
        // handed this method so it can build a fresh stream when connectivity returns.
        return realtimeClient.observe(PathBuilder.reactionsPath(groupId, postId), "comment", Reaction.class)
                             .compose(RxFormBindings.retryWhenConnected(getApplicationContext(), this::getCommentStream));
    }

    /**
     * Each typing event raises its user's count, and the same event, delayed 3 seconds, lowers it,
     * removing the user at zero. Example: events from one user at 0 s and 1 s give count 2, then 1
     * at 3 s, and removal at 4 s, so the banner lasts until 3 s after the last event.
     */
    private void subscribeToTyping() {
        getTypingStream()
                .onBackpressureBuffer(16, null, BackpressureOverflow.ON_OVERFLOW_DROP_LATEST)
                .compose(bindUntilEvent(PAUSE))
                .subscribeOn(Schedulers.io())
                .doOnNext(user -> {
                    synchronized (typingUsers) {
                        // get falls back to the incoming user object when the id is absent, so the
                        // first event inserts that object with its count raised.
                        ReactionUser typingUser = typingUsers.get(user.id, user);
                        typingUser.count++;
                        typingUsers.put(typingUser.id, typingUser);
                    }
                    updateTypingText();
                })
                .delay(3, TimeUnit.SECONDS)
                .doOnNext(user -> {
                    // Typing events expire after the delay
                    synchronized (typingUsers) {
                        ReactionUser typingUser = typingUsers.get(user.id, user);
                        typingUser.count--;
                        // Removal at zero or below stops the map from holding users whose events
                        // have all expired.
                        if (typingUser.count <= 0) {
                            typingUsers.remove(typingUser.id);
                        } else {
                            typingUsers.put(typingUser.id, typingUser);
                        }
                    }
                    updateTypingText();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                }, throwable -> {
                    timber.log.Timber.e(throwable, "Exception while listening on typing");
                    ErrorReporter.report(throwable);
                    adapter.setTypingText(null);
                });
    }

    final Observable<ReactionUser> getTypingStream() {
        return realtimeClient.observe(PathBuilder.reactionsPath(groupId, postId), "typing", ReactionUser.class)
                             .compose(RxFormBindings.retryWhenConnected(getApplicationContext(), this::getTypingStream));
    }

    /**
     * Builds the banner from the map. With three typers the first user's name goes with the plural
     * form for 2 others, with one typer the single form is used, and with none an empty string is
     * passed.
     */
    final void updateTypingText() {
        String text = "";
        synchronized (typingUsers) {
            if (typingUsers.size() > 1) {
                text = getResources().getQuantityString(
                        R.plurals.is_typing_with_others_format, typingUsers.size() - 1, typingUsers.valueAt(0).username, typingUsers.size() - 1);
            } else if (typingUsers.size() != 0) {
                text = getString(R.string.is_typing_format, typingUsers.valueAt(0).username);
            }
        }
        // Copied to an effectively final local so the lambda can capture it.
        String typingText = text;
        runOnUiThread(() -> {
            // Reverse layout puts position 0 at the bottom; the list follows the banner only if
            // the user is already viewing that end.
            if (adapter.setTypingText(typingText) && layoutManager.findFirstVisibleItemPosition() == 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing null makes handleIntent treat the new intent like a first launch, including
        // adding a reply fragment for the new ids.
        handleIntent(intent, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Kept so a return transition from the pager can still be resolved after the activity is
        // recreated.
        outState.putIntArray("imagesIndexMapping", imagesIndexMapping);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the entry animation from startWithOptions, so leaving slides the other way.
        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearProfileComponent then drops the component that onCreate injected from.
        adapter.clearData();
        Injector.clearProfileComponent();
    }

    final void markAsSeen() {
        // Clears the post's reactions in the repository; the emitted value is ignored and only
        // failures are reported. Called once the post has loaded.
        reactionRepository.clearReactions(groupId, postId)
                          .compose(bindUntilEvent(DESTROY))
                          .subscribeOn(Schedulers.io())
                          .subscribe(ignored -> {
                          }, ErrorReporter::report);
    }

    /**
     * Setup the RecyclerView : with it's adapter, spacing and scroll listener
     */
    private void setupRecyclerView() {
        // The load-more callback requests the page after the given reaction, passing its id as
        // afterId and its next-before id as beforeId.
        adapter = new ReactionAdapter(reaction -> loadReactions(reaction.getId(), reaction.getNextBeforeId()), userSession, this);
        adapter.setSelectedId(reactionId);
        layoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end fills the list from the bottom, with position 0
        // lowest.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, defaultSpacing, 0, defaultSpacing));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyHeaderDecoration(this, adapter));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The header gets its shadow only while the list can still scroll toward the top,
                // meaning content is hidden under it; both idle and every scroll step recompute
                // it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ViewCompat.setElevation(reactionHeaderView, recyclerView.canScrollVertically(-1) ? elevation : 0f);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ViewCompat.setElevation(reactionHeaderView, recyclerView.canScrollVertically(-1) ? elevation : 0f);
            }
        });
    }

    /**
     * Own reactions get delete, plus retry when sending failed; a guest2 session gets only profile
     * and copy; everyone else gets report, reply, profile and copy. A null reaction is ignored.
     */
    void showReactionMenu(Reaction reaction) {
        if (reaction == null) return;

        if (userSession.isCurrentUserId(reaction.getUser_id())) {
            showOwnReactionMenu(reaction);

        } else if (userSession.isGuest2()) {
            showOwnerLimitedMenu(reaction);

        } else {
            showOtherReactionMenu(reaction);
        }
    }

    private void showOwnReactionMenu(Reaction reaction) {
        String[] items;
        if (reaction.hasError()) {
            items = new String[]{
                    getString(R.string.reaction_delete_action),
                    getString(R.string.retry_to_send)
            };
        } else {
            items = new String[]{
                    getString(R.string.reaction_delete_action)
            };
        }

        // Copy is appended only for a non-empty caption, so with an error and a caption the items
        // are delete, retry, copy; without an error they are delete, copy.
        String[] options = withCopyOption(items, reaction.getCaption());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.options))
                .setItems(options, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            deleteReaction(reaction);
                            break;
                        case 1:
                            // Breaks only when position 1 is the retry item.
                            if (reaction.hasError()) {
                                retrySend(reaction);
                                break;
                            }
                            // Without the retry entry, position 1 is the copy entry
                        case 2:
                            TextActions.copyToClipboard(this, reaction.getCaption());
                            break;
                        default:
                            break;
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows the loading dialog for the whole request and dismisses it on the result and again on
     * termination, so both success and error close it.
     */
    final void deleteReaction(Reaction reaction) {

        reactionRepository.deleteReaction(reaction, post)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .compose(bindUntilEvent(DESTROY))
                          .doOnSubscribe(() -> runOnUiThread(loadingView::show))
                          .doOnNext(deleted -> runOnUiThread(loadingView::dismiss))
                          .doOnTerminate(() -> runOnUiThread(loadingView::dismiss))
                          .subscribe(deleted -> SnackbarUtils.makeSnackbarText(R.color.white, recyclerView,
                                  getString(R.string.reaction_deleted_message), Snackbar.LENGTH_LONG).show(), throwable -> {
                              ErrorReporter.report(throwable);
                              String failedMessage = getString(R.string.reaction_delete_failed_message);
                              // A RetrofitError adds the server message after " : "; other errors
                              // show only the fixed text.
                              String message = throwable instanceof RetrofitError
                                      ? failedMessage + " : " + new ErrorAdapter((RetrofitError) throwable).getMessage()
                                      : failedMessage;
                              SnackbarUtils.makeSnackbarText(R.color.white, recyclerView, message, Snackbar.LENGTH_LONG).show();
                          });
    }

    final void retrySend(Reaction reaction) {
        // Only reactions whose send failed are retried.
        if (!reaction.hasError()) return;

        Observable.just(reaction)
                  .doOnNext(pending -> {
                      // The status value 2 is written synchronously before the upload starts, so
                      // the database row, and through observeLocalPost the list, change before the
                      // request is made.
                      pending.setSendStatus(2);
                      dbHelper.put().object(pending).prepare().executeAsBlocking();
                  })
                  .flatMap(pending -> reactionRepository.uploadAndSend(pending))
                  .compose(bindUntilEvent(DESTROY))
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe((ReactionResponse response) -> {
                      // A response carrying an error shows its message; success goes through
                      // onReactionSent so the list scrolls to the sent reaction.
                      if (response.hasError()) {
                          SnackbarUtils.makeSnackbarText(R.color.white, recyclerView, response.getMessage(), Snackbar.LENGTH_LONG).show();
                      } else {
                          onReactionSent(response.reaction);
                      }
                  }, ErrorReporter::report);
    }

    private void showOtherReactionMenu(Reaction reaction) {

        String[] items = new String[]{
                getString(R.string.report_to_frontback),
                getString(R.string.reaction_reply_to_username, reaction.getUsername()),
                getString(R.string.reaction_profil_action)
        };

        String[] options = withCopyOption(items, reaction.getCaption());
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.options))
                .setItems(options, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            ReportDialog.showReactionReportDialog(this, reaction, reactionRepository).show();
                            break;
                        case 1:
                            if (replyFragment != null) {
                                replyFragment.appendText(getString(R.string.at_username, reaction.getUsername()));
                            }
                            break;
                        case 2:
                            FeedActivity.startUserFeed(this, reaction.getUser_id(), reaction.getUsername());
                            break;
                        case 3:
                            TextActions.copyToClipboard(this, reaction.getCaption());
                            break;
                        default:
                            break;
                    }
                })
                .create()
                .show();
    }

    /**
     * A single profile entry, plus copy at position 1 when the caption is non-empty.
     */
    private void showOwnerLimitedMenu(Reaction reaction) {

            String[] items = new String[]{
                    getString(R.string.reaction_profil_action)
            };
            String[] options = withCopyOption(items, reaction.getCaption());
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.options))
                    .setItems(options, (dialog, which) -> {
                        switch (which) {
                            case 0:
                                FeedActivity.startUserFeed(this, reaction.getUser_id(), reaction.getUsername());
                                break;
                            case 1:
                                TextActions.copyToClipboard(this, reaction.getCaption());
                                break;
                            default:
                                break;
                        }
                    })
                    .create()
                    .show();
    }

    /**
     * Returns the same array when the caption is null or empty, otherwise a new array one longer
     * with the copy label last; for example [delete] becomes [delete, copy].
     */
    private String[] withCopyOption(String[] preCopy, String caption) {
        if (!TextUtils.isEmpty(caption)) {
            List<String> options = new ArrayList<>(Arrays.asList(preCopy));
            options.add(getString(R.string.copy_text));
            preCopy = options.toArray(new String[options.size()]);
        }
        return preCopy;
    }

    /**
     * Load the reactions on this post
     */
    public void loadReactions(Long afterId, Long beforeId) {
        // Cancels the previous page fetch so a late response cannot act after a newer request has
        // started.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = reactionRepository.fetchReactions(post, afterId, beforeId)
                                         .subscribeOn(Schedulers.io())
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .compose(bindUntilEvent(DESTROY))
                                         .subscribe((ReactionListResponse response) -> {
                                             if (response.hasError()) {
                                                 showLoadError(response.getException());
                                             } else if (!response.hasReactions() || response.getMeta().next_after_id == null) {
                                                 adapter.hideLoading();
                                             }
                                             // Runs after every response that reaches this
                                             // handler, including error ones, and sets the reply
                                             // box's loading state from the server's can_post
                                             // flag.
                                             replyFragment.setLoading(response.getMeta().can_post);
                                         }, this::showLoadError);
    }

    /**
     * Display the reply fragment to send directly a comment
     *
     */
    private SendReactionsFragment showReplyFragment(long postId, long groupId) {
        // The tag must match the lookup in handleIntent that recovers the fragment after
        // recreation.
        SendReactionsFragment fragment = SendReactionsFragment.newInstance(postId, groupId);

        getSupportFragmentManager().beginTransaction()
                       .add(R.id.fragment_add_reactions_container, fragment, "ReactionsPostFragment")
                       .commit();
        return fragment;
    }

    // Fetching
    final void observeLocalPost() {
        // Emits a fresh cursor over this post's reactions whenever the table changes, debounced to
        // 200 ms, and binds each one to the list; the cursor is also passed through callOnce to
        // set the adapter's target.
        dbHelper.get()
                 .cursor()
                 .withQuery(ReactionTable.getByPostQuery(post))
                 .prepare()
                 .asRxObservable()
                 .compose(RxFormBindings.debounceCursors(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(bindUntilEvent(DESTROY))
                 .compose(RxFormBindings.callOnce((Cursor cursor) -> adapter.setTargetFromCursor(cursor)))
                 .subscribe((Cursor cursor) -> bindCursor(cursor));
    }

    void bindCursor(Cursor cursor) {
        adapter.setData(post, cursor);
        // Posted so the header elevation is computed after the list has laid out the new data.
        recyclerView.post(() -> ViewCompat.setElevation(reactionHeaderView, recyclerView.canScrollVertically(-1) ? elevation : 0f));

        // The flag is consumed here, so later cursor emissions do not keep jumping back to the
        // same reaction.
        if (shouldScrollToNewReaction) {
            scrollToReaction(reactionId);
            shouldScrollToNewReaction = false;
        }
    }

    void showLoadError(Throwable throwable) {
        adapter.hideLoading();
        String message;

        // Network failures show the no-connection label, other RetrofitErrors the message parsed
        // by ReactionListResponse, and anything else the generic text.
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            if (error.getKind() == RetrofitError.ErrorKind.NETWORK) {
                message = getString(R.string.banner_no_connection_label);
            } else {
                ReactionListResponse reactionListResponse = new ReactionListResponse(error);
                message = reactionListResponse.getMessage();
            }
        } else {
            message = getString(R.string.oops_something_went_wrong);
        }

        SnackbarUtils.makeSnackbarText(R.color.white, recyclerView, message, Snackbar.LENGTH_LONG)
                     .show();

        // Disable loading
        replyFragment.setLoading(false);
        replyFragment.setProgressVisible(false);
    }

    @Override
    public void onInputFocusChanged(boolean hasFocus) {
        // Focusing the reply input collapses the header; losing focus does not expand it again.
        if (hasFocus) {
            reactionHeaderView.collapse(true);
        }
    }

    @Override
    public void onReactionSent(Reaction reaction) {
        // The scroll waits for bindCursor, because the new reaction shows up in the list only once
        // the database change produces a cursor.
        if (reaction != null) {
            shouldScrollToNewReaction = true;
            reactionId = reaction.getId();
            adapter.setTargetId(reactionId);
        }
    }

    private void scrollToReaction(long reactionId) {
        // Linear search over adapter positions; if the id is not present, nothing scrolls.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getReactionId(i) == reactionId) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    // Listener
    @Override
    public void onImageClick(View view, Reaction reaction) {
        if (!clickPending) {
            clickPending = true;

            // Reads the post's reactions once from the database, with the same query that feeds
            // the list.
            dbHelper.get()
                             .listOfObjects(Reaction.class)
                             .withQuery(ReactionTable.getByPostQuery(this.post))
                             .prepare()
                             .asRxSingle()
                             .toObservable()
                             .observeOn(AndroidSchedulers.mainThread())
                             .map((List<Reaction> reactions) -> {
                                 // Keep only reactions with an image and remember their adapter positions
                                 List<Reaction> imageReactions = new ArrayList<>();
                                 // Sized to all reactions, so entries past the image count stay 0.
                                 // Example: [text, image, text, image] gives imageReactions [r1,
                                 // r3] and mapping [1, 3, 0, 0].
                                 imagesIndexMapping = new int[reactions.size()];
                                 int imageIndex = 0;
                                 for (int i = 0; i < reactions.size(); i++) {
                                     Reaction item = reactions.get(i);
                                     if (item.hasImage()) {
                                         imageReactions.add(item);
                                         imagesIndexMapping[imageIndex] = i;
                                         imageIndex++;
                                     }
                                 }
                                 return imageReactions;
                             })
                             .compose(bindUntilEvent(DESTROY))
                             .subscribe((List<Reaction> imageReactions) -> {
                                 // Counts the entries before the tapped reaction's id to get its
                                 // pager index; if the id is absent the index ends equal to the
                                 // list size.
                                 Iterator<Reaction> iterator = imageReactions.iterator();
                                 int position = 0;
                                 while (iterator.hasNext() && iterator.next().getId() != reaction.getId()) {
                                     position++;
                                 }
                                 // The tapped view is the shared element, matched by its own
                                 // transition name.
                                 ActivityCompat.startActivity(this, FullScreenImagePagerActivity.createIntent(this, position, new ArrayList<>(imageReactions)),
                                         ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, ViewCompat.getTransitionName(view)).toBundle());
                             });
        }
    }

    @Override
    public void onRetryClick(View view, Reaction reaction) {
        // Single-item menu; choosing it calls retrySend, which does nothing if the reaction has no
        // error.
        String[] items = new String[]{
                getString(R.string.retry_to_send),
        };
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.options))
                .setItems(items, (dialog, which) -> retrySend(reaction))
                .create()
                .show();
    }

    @Override
    public void onItemLongClick(View view, Reaction reaction) {
        showReactionMenu(reaction);
    }

    /**
     * Avatar and username clicks on a reaction both open that user's feed.
     */
    @Override
    public void onAvatarClick(View view, Reaction reaction) {
        onUsernameClick(view, reaction);
    }

    @Override
    public void onUsernameClick(View view, Reaction reaction) {
        FeedActivity.startUserFeed(this, reaction.getUser_id(), reaction.getUsername());
    }

    /**
     * Avatar and username clicks on the post header both open the post author's feed.
     */
    @Override
    public void onAvatarClick(View view, Post post) {
        onUsernameClick(view, post);
    }

    @Override
    public void onUsernameClick(View view, Post post) {
        FeedActivity.startUserFeed(this, post.getUser_id(), post.getUsername());
    }

    @Override
    public void onImageClick(View view, Post post) {
        // When opened from the feed, finishing with the transition returns to the feed's image;
        // otherwise the view is renamed to the translucent feed's shared name and a single-post
        // feed is opened.
        if (comeFromFeed) {
            ActivityCompat.finishAfterTransition(this);
        } else {
            ViewCompat.setTransitionName(view, TranslucentFeedActivity.TRANSITION_NAME);
            TranslucentFeedActivity.startTranslucent(this, new FeedParam.FeedParamBuilder()
                    .type(FeedType.SINGLE_POST)
                    .identifier(post.getId())
                    .groupId(post.getGroup_id())
                    .build(), view);
        }
    }

    // Transitions
    @Override
    public String getNameAtPosition(int position) {
        // Find the corresponding view to the shared element
        View view = recyclerView.getLayoutManager().findViewByPosition(imagesIndexMapping[position]);
        // position is a pager index, translated through imagesIndexMapping into a list position; a
        // view that is not a TransitionNameProvider, or an off-screen position with no view,
        // yields null.
        if (view instanceof TransitionNameProvider) {
            return ((TransitionNameProvider) view).getTransitionName();
        }
        return null;
    }

    @Override
    public View findViewByName(String name) {
        // Shared views are found by a tag equal to the transition name.
        return recyclerView.findViewWithTag(name);
    }

    @Override
    public View findSharedView(int lastPosition, int position) {
        // In terms of navigation, we want to navigate to the new position
        if (lastPosition != position) {
            // Scrolls the list so the image the pager ended on comes into view; the whole
            // RecyclerView is returned as the shared view holder.
            recyclerView.scrollToPosition(imagesIndexMapping[position]);
        }
        return recyclerView;
    }

    // Lifecycle flow monitoring

    @Override
    protected void onStart() {
        // Records the start-phase timestamp for the Firebase Performance start trace, as onCreate
        // and onResume do for theirs.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.reactions.ReactionsActivity");
        super.onStart();
    }

}
