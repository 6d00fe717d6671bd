/*
 * Shows one group's detail screen: a collapsing header with cover and code images, the caption,
 * buttons and reason text that depend on the group's state, a paged member list, the group's posts
 * and an options menu of group operations. onCreate binds the views, builds the presenters and the
 * member adapter, then starts three RxJava streams that end at the DESTROY event. A one-shot fetch
 * closes the screen for a deleted group. An observed group stream rebinds the UI on each emission
 * and hands the group to a callOnce block that loads posts, the cached member cursor and the first
 * member page. A subject turns page requests into network calls. The group field stays null until
 * the first bind, and the click, offset, menu and member-loading paths check for that.
 */
package com.lormetia.frontback.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.RxFormBindings;
import com.lormetia.frontback.common.activities.BaseActivity;
import com.lormetia.frontback.common.activities.FullScreenImagePagerActivity;
import com.lormetia.frontback.common.activities.SharedElementTransitionCallback;
import com.lormetia.frontback.common.adapters.AvatarPagerAdapter;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.TextViewStyler;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.groups.activities.GroupInviteMembersActivity;
import com.lormetia.frontback.groups.actions.GroupActions;
import com.lormetia.frontback.groups.actions.GroupPostsPresenter;
import com.lormetia.frontback.groups.actions.MembershipActions;
import com.lormetia.frontback.groups.adapters.MembershipsAdapter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Acts as the single click listener for four buttons, as the view provider for shared-element
 * returns from the full-screen image pager, and as the listener that MembershipActions notifies
 * about changed rows.
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener, SharedElementTransitionCallback.TransitionViewProvider, MembershipActions.Listener {

    /**
     * Only this request code with RESULT_OK makes onActivityResult reload the member list.
     */
    private static final int REQUEST_CODE_INVITE = 1;

    /**
     * Holds the group id as a long; onCreate falls back to -1 when the extra is absent.
     */
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.collapse)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.recycler_view_comments)
    RecyclerView postsRecyclerView;

    @BindView(R.id.refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.members_recycler_view)
    RecyclerView membersRecyclerView;

    @BindView(R.id.group_detail)
    View groupDetailLayout;

    @BindView(R.id.group_title)
    TextView groupTitle;

    @BindView(R.id.group_caption)
    TextView groupCaption;

    @BindView(R.id.group_reason_layout)
    View groupReasonLayout;

    @BindView(R.id.group_reason)
    TextView groupReason;

    @BindView(R.id.group_invitations)
    View groupInvitations;

    @BindView(R.id.invited_by)
    TextView invitedBy;

    @BindView(R.id.group_pager)
    ViewPager groupImages;

    @BindView(R.id.indicator)
    CirclePageIndicator groupImagesIndicator;

    @BindView(R.id.background)
    SimpleDraweeView groupImageBackground;

    @BindView(R.id.button_action)
    Button actionButton;

    @BindView(R.id.button_decline)
    Button declineButton;

    @BindView(R.id.button_accept)
    Button acceptButton;

    @BindView(R.id.invite_users)
    FloatingActionButton inviteUsers;

    /**
     * Used as both width and height of the public/private icon in bindTitle.
     * setCompoundDrawablesRelative keeps a drawable's existing bounds, so without setBounds the
     * icon would have no size.
     */
    @BindDimen(R.dimen.group_public_icon_size)
    int groupImagePublicSize;

    /**
     * Created in setupToolbar and filled in bindGroup, so setupToolbar must run before the first
     * group emission is bound.
     */
    private GroupImagePagerAdapter imagePagerAdapter;

    @Inject
    GroupRepository groupsApi;

    GroupPostsPresenter postsPresenter;

    @Inject
    MembershipDao membershipDao;

    MembershipsAdapter membersAdapter;

    /**
     * Latest group passed to bindGroup, and null until then. The page requests in
     * observeMemberships read its owner flag when each request is made.
     */
    Group group;

    /**
     * Registered as the exit shared-element callback; onActivityReenter forwards returned data to
     * it, so it has to exist before the user can return from the image pager.
     */
    private SharedElementTransitionCallback transitionListener;

    /**
     * Handed to the members adapter in setupMembersList, so initPresenters must run before that
     * method.
     */
    private MembershipActions membersPresenter;
    /**
     * Each value is a page request: null from loadMembers for the first page, or a membership from
     * the adapter for the following page. A PublishSubject keeps nothing for late subscribers, so
     * a value pushed before observeMemberships subscribes is lost.
     */
    private final PublishSubject<Membership> membershipSubject = PublishSubject.create();

    private GroupActions groupActions;

    /**
     * Only the id goes into the intent; the screen loads everything else from it.
     */
    public static Intent createIntent(Context context, Group group) {
        return createIntent(context, group.getId());
    }

    public static Intent createIntent(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the create time for the Firebase Performance app-start trace before any other
        // work.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.GroupDetailsActivity");
        super.onCreate(savedInstanceState);
        // Injection must come before the first use of groupsApi or membershipDao; onDestroy clears
        // the same component.
        Injector.getFeedComponent().inject(this);
        // A missing extra gives -1, which is passed unchanged to all three streams below.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1L);

        setContentView(R.layout.activity_group_details);
        // Fills every @BindView field and groupImagePublicSize. All setup below touches those
        // views, so it must follow this call.
        ButterKnife.bind(this);

        setupToolbar();
        initPresenters();
        setupMembersList();
        bindClickListeners();

        // The group stream delivers through the main-thread scheduler, so its first loadMembers
        // push comes after onCreate returns. By then observeMemberships has subscribed to the
        // subject, and that first page request is not dropped.
        loadGroup(groupId);
        fetchMemberships(groupId);
        observeMemberships(groupId);
        initTransitionListener();
    }

    /**
     * Registers this activity both as the provider of views and as the owner of the callback.
     */
    private void initTransitionListener() {
        transitionListener = new SharedElementTransitionCallback(this, this);
        ActivityCompat.setExitSharedElementCallback(this, transitionListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_INVITE) {
            // Reads the group field, which may still be null; loadMembers then does nothing.
            loadMembers(group);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Passes the returned intent data to the callback so it can pick the matching pager page
        // and view for the return transition.
        transitionListener.prepareTransition(data);
    }

    private void bindClickListeners() {
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        inviteUsers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the first group bind are ignored.
        if (group != null) {
            switch (v.getId()) {
                case R.id.invite_users:
                    startActivityForResult(GroupInviteMembersActivity.createIntent(this, group), REQUEST_CODE_INVITE);
                    break;
                case R.id.button_action:
                    // A group in the approval state gets the removal confirmation; any other state
                    // takes the invite-accept path.
                    if (group.isApprovalInternally()) {
                        groupActions.confirmRemove(group);
                    } else {
                        // loadMembers is handed over as a callback that takes a Group, so the
                        // member list can reload once the operation reports back.
                        groupActions.acceptInvite(group, this::loadMembers);
                    }
                    break;
                case R.id.button_decline:
                    groupActions.leaveGroup(group);
                    break;
                case R.id.button_accept:
                    groupActions.joinGroup(group, this::loadMembers);
                    break;
            }
        }
    }

    private void setupMembersList() {
        PaginatedAdapter.ItemConsumer<Membership> nextPageConsumer = membershipSubject::onNext;
        membersAdapter = new MembershipsAdapter(nextPageConsumer, membersPresenter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        membersRecyclerView.setLayoutManager(layoutManager);

        membersRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_item));
        // The sticky-header decoration reads headers from the same adapter. It is registered as
        // the adapter's header-change listener, and its cached headers are invalidated on every
        // notifyDataSetChanged so that stale headers are not drawn.
        final com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headerDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(membersAdapter);
        membersRecyclerView.addItemDecoration(headerDecoration);

        membersRecyclerView.setAdapter(membersAdapter);
        membersAdapter.setHeaderChangeListener(headerDecoration);
        membersAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerDecoration.invalidateHeaders();
            }
        });

        // Reads the group field at the moment of the swipe, not at setup time, because the group
        // is only known after the first bind.
        swipeRefreshLayout.setOnRefreshListener(() -> loadMembers(group));
    }

    private void loadMembers(Group group) {
        // Loads nothing before the group is bound or when isMemberListAccessible refuses.
        if (group != null && isMemberListAccessible(group)) {
            // The spinner is turned off by the observeMemberships subscriber once the page
            // response arrives.
            swipeRefreshLayout.setRefreshing(true);
            // Pushes null rather than a membership, so the request has no membership to page from.
            // The adapter pushes rows into this same subject through nextPageConsumer.
            membershipSubject.onNext(null);
        }
    }

    private void initPresenters() {
        membersPresenter = new MembershipActions(this, this);
        groupActions = new GroupActions(this);
        // The posts presenter works on postsRecyclerView, which exists only after
        // ButterKnife.bind.
        postsPresenter = new GroupPostsPresenter(this, postsRecyclerView);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        imagePagerAdapter = new GroupImagePagerAdapter(this);
        groupImages.setAdapter(imagePagerAdapter);
        groupImagesIndicator.setViewPager(groupImages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The same typeface is used for the collapsed and the expanded title.
        Typeface fontBold = Typeface.createFromAsset(getAssets(), getString(R.string.font_regular));
        collapsingToolbarLayout.setCollapsedTitleTypeface(fontBold);
        collapsingToolbarLayout.setExpandedTitleTypeface(fontBold);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        // AppBarLayout reports an offset of 0 when fully expanded and negative values while
        // collapsing. For example, -1 already moves the name into the toolbar and hides the header
        // title.
        appBarLayout.addOnOffsetChangedListener((appBar, verticalOffset) -> {
            if (group != null) {
                // Show the name in the toolbar only while the header is collapsed
                if (verticalOffset < 0) {
                    collapsingToolbarLayout.setTitle(group.getName());
                    groupTitle.setVisibility(View.INVISIBLE);
                } else {
                    collapsingToolbarLayout.setTitle("");
                    groupTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onMembershipChanged(Membership membership) {
        // findViewHolderForItemId returns null for rows that are not laid out, and also when the
        // adapter lacks stable ids. Rows without a holder are rebound anyway when they scroll back
        // in.
        RecyclerView.ViewHolder holder = membersRecyclerView.findViewHolderForItemId(membership.getId());
        if (holder != null) {
            membersAdapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }

    public void openFeed(int position) {
        // The feed opens only for public groups or for groups the user does not still have to
        // join.
        if (group != null && (group.isPublicGroup() || !group.isJoinableInternally())) {
            FeedActivity.startGroupFeedAtIndex(this, group.getId(), position);
        }
    }

    private void observeMemberships(long groupId) {
        // For each request, flatMap starts a fetch of PAGE_SIZE items, using the requested
        // membership as the paging position. Because flatMap does not cancel earlier fetches, a
        // refresh and a next-page request can run side by side. The subscriber never adds rows
        // itself: the adapter's rows come from the cursor set in observeCachedGroup.
        membershipSubject.flatMap(membership -> groupsApi.fetchMemberships(groupId, membership, GroupRepository.PAGE_SIZE,
                group.isCurrentUserOwner(), true)).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(response -> {
                    // A failed page shows the message and ends the adapter's loading state.
                    if (response.hasError()) {
                        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                        membersAdapter.onLoadingFinished();
                    } else if (response.getMembershipsWrapper().size() == 0 && response.meta.getNext_before_id() == null) {
                        membersAdapter.onLoadingFinished();
                        if (membersAdapter.getItemCount() == 0) {
                            membersAdapter.setHeaderEnabled(false);
                        }
                    }
                    // Runs for every response, including error and end-of-list responses.
                    swipeRefreshLayout.setRefreshing(false);
                });
    }

    private void fetchMemberships(long groupId) {
        groupsApi.observeGroup(groupId).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::bindGroup).compose(RxFormBindings.callOnce(group -> {
                    postsPresenter.loadGroup(group);
                    observeCachedGroup(group);
                    // The same check as in loadMembers, so a group without an accessible member
                    // list fetches no pages.
                    if (isMemberListAccessible(group)) {
                        loadMembers(group);
                    }
                }))
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).subscribe();
    }

    private void loadGroup(long groupId) {
        groupsApi.fetchGroup(groupId).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // Either deletion flag closes the screen. Any other state is ignored here,
                    // because rendering comes from the observed group stream.
                    if (response.group.isDeleted() || response.group.isDeletedInternally()) {
                        finish();
                    }
                }, this::showError);
    }

    private void showError(Throwable error) {
        // A RetrofitError is turned into text through GroupOperationResponse; any other throwable
        // gets the generic message.
        final String errorMessage = error instanceof RetrofitError ? new GroupOperationResponse((RetrofitError) error).getMessage() : getString(R.string.oops_something_went_wrong);
        // The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(errorMessage).setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> finish()).create().show();
    }

    private void observeCachedGroup(Group group) {
        // Swaps each new member cursor into the adapter on the main thread, after it passes
        // through debounceCursors with a 300 ms window.
        membershipDao.getMembershipCursor(group.getId(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).compose(RxFormBindings.debounceCursors(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .subscribe(cursor -> membersAdapter.changeCursor(cursor));
    }

    /**
     * Called for every group emission and is safe to repeat, because each call sets every piece of
     * state-dependent UI again.
     */
    void bindGroup(Group group) {
        if (group != null) {
            this.group = group;
            membersAdapter.setGroup(group);
            imagePagerAdapter.setGroup(group);
            ImageRequest.fromUri(group.getOriginal_cover_photo_url()).overlayColor(R.color.black_50_opacity).into(groupImageBackground);
            bindTitle(group);
            String text = group.getCaption();
            groupCaption.setText(text);
            TextViewStyler.applyStyle(groupCaption);
            // The reason is hidden first, so a group that moves into the joinable or invited state
            // does not keep an old reason; bindActionButtons may show it again.
            groupReasonLayout.setVisibility(View.GONE);
            bindActionButtons(group);

            // Hidden views keep their layout space, so the header does not jump when access
            // changes.
            if (isMemberListAccessible(group)) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }

            // The FloatingActionButton behavior can call show() as the anchored app bar moves.
            // Clearing the behavior and the anchor keeps GONE in force for non-owners.
            if (!group.isCurrentUserOwner()) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) inviteUsers.getLayoutParams();
                layoutParams.setBehavior(null);
                layoutParams.setAnchorId(View.NO_ID);
                inviteUsers.setLayoutParams(layoutParams);
                inviteUsers.setVisibility(View.GONE);
            } else {
                inviteUsers.setVisibility(View.VISIBLE);
            }

            // Rebuilds the options menu, because onCreateOptionsMenu depends on the group's state.
            invalidateOptionsMenu();
        }
    }

    final boolean isMemberListAccessible(Group group) {
        // The owner always has access. Anyone else needs every one of these: not archived,
        // invited, joinable or awaiting approval, a member list visible to members, and an open
        // group. For example, a non-owner member of a closed group gets false, so the list is
        // hidden and no pages load.
        return ((!group.isArchivedInternally() && !group.isInvitedInternally() && !group.isJoinableInternally()
                && !group.isApprovalInternally()
                && group.isMemberListVisibleToMembers()
                && !group.isClosed()) || group.isCurrentUserOwner());
    }

    private void bindTitle(Group group) {
        groupTitle.setText(group.getName());
        // A group that is public or moderated shows the public icon; every other group shows the
        // private one. The icon is tinted dark gray before it is set.
        final Drawable drawable = AppCompatResources.getDrawable(this, group.isPublicGroupOrModerated() ? R.drawable.ic_public : R.drawable.ic_private);
        if (drawable != null) {
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.fb_dark_gray), PorterDuff.Mode.SRC_ATOP);
            drawable.setBounds(0, 0, groupImagePublicSize, groupImagePublicSize);
            TextViewCompat.setCompoundDrawablesRelative(groupTitle, drawable, null, null, null);
        }
    }

    private void bindActionButtons(Group group) {
        // Only one of the three cases applies: joinable shows the action button, invited shows the
        // accept/decline block, and any other state shows a limitation reason, if one applies.
        if (group.isJoinableInternally()) {
            actionButton.setVisibility(View.VISIBLE);
            groupInvitations.setVisibility(View.GONE);
        } else if (group.isInvitedInternally()) {
            actionButton.setVisibility(View.GONE);
            groupInvitations.setVisibility(View.VISIBLE);
            // Without an owner, the invited-by text keeps whatever it showed before.
            if (group.getOwner() != null) {
                invitedBy.setText(getString(R.string.groups_invited_by, group.getOwner().getUsername()));
            }
        } else {
            actionButton.setVisibility(View.GONE);
            groupInvitations.setVisibility(View.GONE);
            bindReason(group);
        }
    }

    private void bindReason(Group group) {
        // A null reason hides the reason layout.
        String reason = getLimitationReason(group);
        if (reason != null) {
            groupReasonLayout.setVisibility(View.VISIBLE);
            groupReason.setText(reason);
        } else {
            groupReasonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated before the first bind or while the group is an invitation, so only
        // the superclass items appear.
        if (group != null && !group.isInvitedInternally()) {
            getMenuInflater().inflate(R.menu.menu_groups, menu);
            final MenuItem shareItem = menu.findItem(R.id.share);
            Drawable icon = AppCompatResources.getDrawable(this, R.drawable.ic_share);
            shareItem.setIcon(icon);
            // Sharing is offered only for public or moderated groups.
            shareItem.setVisible(group.isPublicGroupOrModerated());

            // Common
            menu.removeItem(R.id.details);

            // Owner's rights
            if (!group.isCurrentUserOwner()) {
                // Menu.removeItem ignores ids that are not present, so the same id can be removed
                // twice. For example, a non-owner member of an open group loses reopen, close,
                // archive and join, and keeps the other items of menu_groups.
                menu.removeItem(R.id.reopen);
                menu.removeItem(R.id.close);
                menu.removeItem(R.id.archive);
            } else if (group.isClosed()) {
                menu.removeItem(R.id.close);
            } else {
                menu.removeItem(R.id.reopen);
                // An owner of an open group loses both reopen and remove here.
                menu.removeItem(R.id.remove);
            }

            // Non - member rights
            if (group.isJoinableInternally()) {
                menu.removeItem(R.id.remove);
            } else {
                menu.removeItem(R.id.join);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that every case below is reported as handled; only the default case
        // asks the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.share:
                groupActions.shareGroup(group, this);
                break;
            case R.id.archive:
                groupActions.showArchivedMembers(group);
                break;
            case R.id.edit:
                groupActions.editGroup(group);
                break;
            case R.id.remove:
                // The same state rule as the action button: approval means a removal confirmation,
                // and every other state goes to handleGroupState.
                if (group.isApprovalInternally()) {
                    groupActions.confirmRemove(group);
                } else {
                    groupActions.handleGroupState(group);
                }
                break;
            case R.id.close:
                groupActions.confirmClose(group);
                break;
            case R.id.reopen:
                groupActions.confirmOpen(group);
                break;
            default:
                // Anything not listed here, such as the home/up button, goes to the superclass.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private String getLimitationReason(Group group) {
        String reason = null;
        // -1 stands for "no reason", and the method then returns null.
        int stringId = -1;
        org.threeten.bp.Instant time = null;
        // The first matching state wins. For example, a restricted group seen by its owner sets no
        // string and returns null, and it never reaches the member-list check below.
        if (group.isArchivedInternally()) {
            time = group.getRemoved_from_group_at();
            stringId = R.string.groups_detail_limitation_archived_removed;
        } else if (group.isApprovalInternally()) {
            stringId = R.string.groups_detail_limitation_moderated;
        } else if (group.isClosed()) {
            time = group.getLast_state_transition_at();
            stringId = R.string.groups_detail_limitation_closed;
        } else if (group.isRestricted()) {
            if (!group.isCurrentUserOwner()) {
                if (group.isCan_post_in_restricted_group()) {
                    stringId = R.string.groups_detail_limitation_restricted_can_post;
                } else {
                    stringId = R.string.groups_detail_limitation_restricted_cannot_post;
                }
            }
        } else if (!group.isMemberListVisibleToMembers() && !group.isCurrentUserOwner()) {
            // Only reached when none of the states above apply.
            stringId = R.string.groups_detail_limitation_member_list_not_visible;
        }
        if (stringId > -1) {
            if (time != null) {
                // The instant is read in whole seconds and converted to milliseconds for
                // DateUtils; for example, 86,400 s becomes 86,400,000 ms. The result is shown with
                // day and year.
                reason = getString(stringId, DateUtils.formatDateTime(this, TimeUnit.SECONDS.toMillis(time.getEpochSecond()), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
            } else {
                reason = getString(stringId);
            }
        }
        return reason;
    }

    @Override
    protected void onDestroy() {
        // Presenters, the adapter and the posts cursor are released before the injected component
        // is cleared and super runs.
        membersAdapter.clearData();
        groupActions.release();
        membersPresenter.release();
        postsPresenter.closeCursor();
        Injector.clearFeedComponent();
        super.onDestroy();
    }

    @Override
    public String getNameAtPosition(int position) {
        // Position 0 maps to the original cover photo URL and every other position to the code
        // image URL.
        return position == 0 ? group.getOriginal_cover_photo_url() : group.getFrontcode_url();
    }

    @Override
    public View findViewByName(String transitionName) {
        // Pager views are found by a tag equal to their transition name.
        return groupImages.findViewWithTag(transitionName);
    }

    @Override
    public View findSharedView(int position, int newPosition) {
        if (position != newPosition) {
            // The page is switched without animation, so it is already in place when the return
            // transition starts.
            groupImages.setCurrentItem(newPosition, false);
        }
        return groupImages;
    }

    @Override
    protected void onResume() {
        // Records the resume time for the app-start trace before super runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.GroupDetailsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Records the start time for the app-start trace before super runs.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.GroupDetailsActivity");
        super.onStart();
    }

    /**
     * Pages the group's cover and code images in the header. Each click opens the full-screen
     * image pager with a scene transition from the clicked view.
     */
    private static class GroupImagePagerAdapter extends AvatarPagerAdapter {

        /**
         * Kept so the adapter can start the full-screen pager and build transition options from
         * outside the activity.
         */
        private final Activity activity;
        private Group group;

        GroupImagePagerAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setGroup(Group group) {
            this.group = group;
            // The second argument is null unless the group is public or moderated.
            setData(group.getMedium_cover_photo_url(),
                    group.isPublicGroupOrModerated() ? group.getFrontcode_url() : null,
                    group.getOriginal_cover_photo_url(),
                    group.getFrontcode_url());
        }

        @Override
        public int getPlaceholderRes(int position) {
            // Page 0 gets the group placeholder; any later page gets the code placeholder.
            return position == 0 ? R.drawable.ic_group_placeholder : R.drawable.ic_frontcode_placeholder;
        }

        @Override
        protected void onFirstClick(View view) {
            // Does nothing before a group is set or when there is no original cover URL.
            if (group != null && !TextUtils.isEmpty(group.getOriginal_cover_photo_url())) {
                Intent intent = FullScreenImagePagerActivity.createIntent(activity, 0, buildImageList(group));
                // The clicked view's own transition name links it to the matching view in the
                // full-screen pager.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view));
                ActivityCompat.startActivity(activity, intent, options.toBundle());
            }
        }

        @Override
        protected void onSecondClick(View view) {
            if (group != null && !TextUtils.isEmpty(group.getFrontcode_url())) {
                // Opens the full-screen pager at index 1, the code image, only when a code URL is
                // present.
                Intent intent = FullScreenImagePagerActivity.createIntent(activity, 1, buildImageList(group));
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view));
                ActivityCompat.startActivity(activity, intent, options.toBundle());
            }
        }

        private List<Group> buildImageList(Group group) {
            // Holds one entry per image to show: one for a private group and two for a public or
            // moderated one. The full-screen pager's start index is an index into this list.
            List<Group> list = new ArrayList<>();
            list.add(group);
            if (group.isPublicGroupOrModerated()) {
                list.add(group);
            }
            return list;
        }
    }

    public static Intent newIntent(Context context, long groupId) {
        // Alias for createIntent with an id.
        return createIntent(context, groupId);
    }

    // Steps of the streams and listeners above, as the helper classes of this package call them.

    public void openPostAt(int position) {
        // Passes the position on unchanged, so the same public/joinable check applies.
        openFeed(position);
    }

    void refreshGroup() {
        // Reloads only the member list from the current group field and does not fetch the group
        // again.
        loadMembers(group);
    }

    void handleGroupChanged(Group group) {
        // Goes through loadMembers, so a null group or one with no accessible member list loads
        // nothing.
        loadMembers(group);
    }

    void onGroupUpdated(Group group) {
        // Same access-checked member reload as handleGroupChanged.
        loadMembers(group);
    }

    void showGroup(Group group) {
        // Full rebind, including the menu refresh and the invite-button visibility.
        bindGroup(group);
    }

    void handleError(Throwable error) {
        // Shows the same non-cancelable dialog that finishes the activity when OK is tapped.
        showError(error);
    }

    void onCursorLoaded(android.database.Cursor cursor) {
        // Replaces the adapter's cursor directly, with no debounce step.
        membersAdapter.changeCursor(cursor);
    }

    /**
     * Matches the DialogInterface.OnClickListener signature; any button closes the screen.
     */
    void onDialogClick(android.content.DialogInterface dialog, int which) {
        finish();
    }

    void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
        // Same title switch as the offset listener in setupToolbar: the name moves into the
        // toolbar at any negative offset.
        if (group != null) {
            if (verticalOffset < 0) {
                collapsingToolbarLayout.setTitle(group.getName());
                groupTitle.setVisibility(View.INVISIBLE);
            } else {
                collapsingToolbarLayout.setTitle("");
                groupTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    void onGroupOperationResponse(GroupOperationResponse response) {
        // Same deletion check as the response handler in loadGroup.
        if (response.group.isDeleted() || response.group.isDeletedInternally()) {
            finish();
        }
    }

    rx.Observable<com.lormetia.frontback.groups.api.models.GroupMembersResponse> mapMembership(long groupId, Membership membership) {
        // Builds the same page request as the flatMap in observeMemberships, reading the owner
        // flag from the current group field.
        return groupsApi.fetchMemberships(groupId, membership, GroupRepository.PAGE_SIZE, group.isCurrentUserOwner(), true);
    }

    void onMembersResponse(com.lormetia.frontback.groups.api.models.GroupMembersResponse response) {
        // Same handling as the observeMemberships subscriber: errors and end-of-list end the
        // loading state, and the spinner always stops.
        if (response.hasError()) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            membersAdapter.onLoadingFinished();
        } else if (response.getMembershipsWrapper().size() == 0 && response.meta.getNext_before_id() == null) {
            membersAdapter.onLoadingFinished();
            if (membersAdapter.getItemCount() == 0) {
                membersAdapter.setHeaderEnabled(false);
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }
}
