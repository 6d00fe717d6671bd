/*
 * Shows one tab of notifications in a list, filtered by the type string passed to newInstance. For
 * "post_upload" the entries come from a local UploadsLoader through the LoaderManager; for every
 * other type they come from the remote service through one shared Retrofit callback, and
 * "reaction" is widened to REACTION_TYPES. Pull-to-refresh and a bus UploadEvent reload the first
 * page, while getNextPage asks for older items using mPaginationNextId taken from the last
 * response. Taps and long-presses on upload entries queue retry jobs according to uploadState, and
 * taps on other entries open the user's profile. Views are bound in onCreateView, and the adapter,
 * listeners and first fetch are set up in onActivityCreated, which must run after the type has
 * been read.
 */
package com.lormetia.frontback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.adapters.NotificationsAdapter;
import com.lormetia.frontback.bus.LogoutEvent;
import com.lormetia.frontback.bus.UploadEvent;
import com.lormetia.frontback.fragments.UploadsLoader;
import com.lormetia.frontback.jobs.AmazonPhotoUploadJob;
import com.lormetia.frontback.jobs.CreatePostJob;
import com.lormetia.frontback.jobs.JobStates;
import com.lormetia.frontback.model.Mention;
import com.lormetia.frontback.model.Notification;
import com.lormetia.frontback.model.NotificationsResult;
import com.lormetia.frontback.model.PostParam;
import com.lormetia.frontback.model.User;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;

public class NotificationsFragment extends Fragment implements OnRefreshListener {

    /**
     * Id of the uploads loader in this fragment's LoaderManager; initLoader and restartLoader must
     * use the same id so that a reload replaces the existing loader instead of starting a second
     * one.
     */
    private final int LOADER_ID = 2;

    private View mProgressBar;
    private TextView mEmptyNotificationsMsg;
    private ListView mListView;

    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * True once the list is scrolled past its sixth row; both menu callbacks read it to decide
     * whether the go-to-top action is shown.
     */
    private boolean mShowGoToTopNavigation;

    private RequestUtils.FrontbackService mFrontbackService;

    /**
     * Before-id for the next older page, kept as a string; it is overwritten only when a response
     * carries next_before_id > 0, so otherwise it keeps its previous value.
     */
    private String mPaginationNextId;
    /**
     * Read from the arguments in onCreateView; null means notifications of all types.
     */
    private String mNotificationType;

    private NotificationsAdapter mNotificationsAdapter;

    /**
     * Sent as one comma-separated parameter when the tab type is "reaction", so both reaction
     * kinds land in the same list.
     */
    private final String REACTION_TYPES = "reaction,reaction_after_you";

    /**
     * For post_upload entries a PENDING state retries both the photo upload and post creation,
     * while AMAZON_UPLOAD_COMPLETED retries only post creation. Any post_upload entry reports the
     * long-press as handled even when neither state matches; other types return false, so the
     * press is not consumed.
     */
    private AdapterView.OnItemLongClickListener mOnUserLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            Notification notification = mNotificationsAdapter.getItem(i);
            boolean handled = true;
            if ("post_upload".equalsIgnoreCase(notification.type)) {
                if(notification.uploadState == JobStates.PENDING.ordinal()){
                    uploadRetry(notification, true, true);
                } else if (notification.uploadState == JobStates.AMAZON_UPLOAD_COMPLETED.ordinal()) {
                    uploadRetry(notification, false, true);
                }
            }else{
                handled = false;
            }
            return handled;
        }
    };

    /**
     * Queues the requested jobs for notification.uploadId, photo upload first and then post
     * creation with an empty PostParam. The entry leaves the adapter at once, whatever the jobs
     * later do, and a toast confirms it.
     */
    private void uploadRetry(Notification notification, boolean photoUpload, boolean createPost) {
        if(photoUpload) MyApplication.getJobManager().addJobInBackground(new AmazonPhotoUploadJob(notification.uploadId));
        if(createPost) MyApplication.getJobManager().addJobInBackground(new CreatePostJob(notification.uploadId, new PostParam(), null));
        mNotificationsAdapter.removeItem(notification);
        Toast.makeText(getActivity(), "Your photo will be uploaded. You'll be notified!", Toast.LENGTH_SHORT).show();
    }

    /**
     * staff_pick and general entries ignore taps. A post_upload entry retries on failure only:
     * AMAZON_UPLOAD_FAILED queues both jobs and POST_CREATION_FAILED queues only post creation,
     * while any other state does nothing. Every other type opens the profile of
     * notification.user_id, titled with the first mention's username or "Profile" when there is no
     * mention.
     */
    private AdapterView.OnItemClickListener mOnUserClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
            Notification notification = mNotificationsAdapter.getItem(pos);
            if("staff_pick".equalsIgnoreCase(notification.type) || "general".equalsIgnoreCase(notification.type)){
                return;
            }else if("post_upload".equalsIgnoreCase(notification.type)){
                if(notification.uploadState == JobStates.AMAZON_UPLOAD_FAILED.ordinal()) uploadRetry(notification, true, true);
                else if(notification.uploadState == JobStates.POST_CREATION_FAILED.ordinal()) uploadRetry(notification, false, true);

            } else {
                Mention firstMention = notification.getFirstMention();
                Intent userActivity = new Intent(getActivity(), UserProfileActivity.class);
                userActivity.putExtra(getString(R.string.extra_user),
                        new User(notification.user_id, (firstMention != null) ? firstMention.getUsername() : "Profile"));
                startActivity(userActivity);
                getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
            }
        }
    };

    /**
     * Shared by first-page and older-page requests. With a non-empty result an empty adapter is
     * filled; otherwise the items are appended, after a clear if a pull-to-refresh is running, so
     * a refresh replaces the list and paging extends it. Example: 20 items shown, no refresh, 20
     * more arrive with next_before_id 123, so the list holds 40 and mPaginationNextId becomes
     * "123". An empty or null result clears the list and shows the empty message only when nothing
     * was loaded or a refresh is running; otherwise the list stays as it is.
     */
    private Callback<NotificationsResult> mNotificationsRetrofitListener = new Callback<NotificationsResult>() {
        @Override
        public void success(NotificationsResult notificationsResult, Response response) {
            mProgressBar.setVisibility(View.GONE);

            if (notificationsResult != null && notificationsResult.notifications != null
                    && notificationsResult.notifications.size() > 0) {
                if (mNotificationsAdapter.getCount() == 0) {
                    setNotifications(notificationsResult.notifications);
                } else {
                    if (mPullToRefreshLayout.isRefreshing()) {
                        mNotificationsAdapter.clear();
                    }
                    addNotifications(notificationsResult.notifications);
                }

                if (notificationsResult.meta != null && notificationsResult.meta.next_before_id > 0) {
                    mNotificationsAdapter.setThereIsNextPage(true);
                    mPaginationNextId = String.valueOf(notificationsResult.meta.next_before_id);
                } else {
                    mNotificationsAdapter.setThereIsNextPage(false);
                }
            }else if(mNotificationsAdapter.getCount() == 0 || mPullToRefreshLayout.isRefreshing()) {
                mNotificationsAdapter.clear();
                mNotificationsAdapter.setThereIsNextPage(false);
                mEmptyNotificationsMsg.setVisibility(View.VISIBLE);
            }

            // Reached on every success path, so the refresh indicator always stops.
            mPullToRefreshLayout.setRefreshComplete();
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Stops the indicator before error handling so that a failed refresh never leaves it
            // spinning.
            mPullToRefreshLayout.setRefreshComplete();
            handlePeopleError(retrofitError);
        }
    };

    private void setNotifications(List<Notification> notifications) {
        mProgressBar.setVisibility(View.GONE);
        mNotificationsAdapter.setItems(notifications);
    }

    private void addNotifications(List<Notification> notifications) {
        mProgressBar.setVisibility(View.GONE);
        mNotificationsAdapter.addItems(notifications);
    }

    /**
     * Only network errors get a toast; other failures just hide the progress bar, and the empty
     * message appears only if nothing has been loaded yet.
     */
    private void handlePeopleError(RetrofitError retrofitError) {
        mProgressBar.setVisibility(View.GONE);
        if (retrofitError.isNetworkError()) {
            Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
        }
        if (mNotificationsAdapter.getCount() == 0) {
            mEmptyNotificationsMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notifications, menu);

        // Sets the first visibility from the scroll flag alone; onPrepareOptionsMenu then also
        // takes the drawer state into account.
        MenuItem goToTopItem = menu.findItem(R.id.navigate_to_top_action);
        if (mShowGoToTopNavigation) {
            goToTopItem.setVisible(true);
        } else {
            goToTopItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        showOrHideActionBarItems(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.navigate_to_top_action) {
            mListView.setSelection(0);

            // Hidden at once instead of waiting for the next scroll callback to recompute the
            // flag.
            item.setVisible(false);

            return true;
        }else if (item.getItemId() == R.id.camera_action) {
            Intent i = new Intent(getActivity(),
                    CameraActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    // Compute action bar items visibility according to drawer state
    public void showOrHideActionBarItems(Menu menu) {
        // Casts the host to NotificationsTabActivity, so this fragment may only be hosted there.
        // Go-to-top needs both the scroll flag and a closed drawer; the camera action needs only a
        // closed drawer.
        int[] actionItems = new int[] { R.id.navigate_to_top_action, R.id.camera_action };

        boolean drawerOpen = ((NotificationsTabActivity) getActivity()).isNavigationDrawerOpen();

        for (int iItem : actionItems) {
            MenuItem mi = menu.findItem(iItem);

            if (iItem == R.id.navigate_to_top_action) {
                if (mShowGoToTopNavigation && !drawerOpen) {
                    mi.setVisible(true);
                } else {
                    mi.setVisible(false);
                }
            } else {
                mi.setVisible(!drawerOpen);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The bus throws when unregistering an object that is not registered, for example one
        // whose onCreate did not get as far as registering. That exception is ignored here.
        try {
            // Paired with the register call in onCreate.
            MyApplication.getBusInstance().unregister(this);
        } catch (Exception e) {
            /* NOP */
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        // Every registered instance receives the event and finishes the host activity.
        getActivity().finish();
    }

    @Subscribe
    public void onUploadEvent(UploadEvent event) {
        // Each tab instance receives the event, but only the upload tab reloads; restartLoader
        // forces a fresh load instead of reusing cached data.
        if("post_upload".equalsIgnoreCase(mNotificationType)) {
            getLoaderManager().restartLoader(LOADER_ID, null, loaderCallback);
        }
    }

    public static NotificationsFragment newInstance(String notification_type) {
        NotificationsFragment f = new NotificationsFragment();

        // Supply notification type input as an argument.
        Bundle args = new Bundle();
        // Stored under the key that onCreateView reads back; a null type is allowed and means all
        // notifications.
        args.putString("notification.type", notification_type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the bus before the fragment receives any events; onDestroy undoes it.
        MyApplication.getBusInstance().register(this);

        setHasOptionsMenu(true);

        // Keeps the instance and its fields across configuration changes, so onCreate and the bus
        // registration run only once per instance.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        mProgressBar = view.findViewById(R.id.pb);

        mListView = (ListView) view.findViewById(R.id.ptr_list);

        mEmptyNotificationsMsg = (TextView) view.findViewById(R.id.tv_empty_state);

        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);

        // Read here so the type is set before onActivityCreated calls getFirstPage.
        mNotificationType = getArguments().getString("notification.type");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFrontbackService = MyApplication.getApplicationInstance().getFrontbackService();

        // A new adapter is built each time this runs, so earlier items are dropped and the first
        // page is fetched again.
        mNotificationsAdapter = new NotificationsAdapter(this);
        mListView.setAdapter(mNotificationsAdapter);

        mListView.setOnItemClickListener(mOnUserClickListener);
        mListView.setOnItemLongClickListener(mOnUserLongClickListener);

        // Now find the PullToRefreshLayout to setup
        ActionBarPullToRefresh.from(getActivity())
                .options(Options.create().scrollDistance(.35f).build())
                // Mark all children as pullable
                .allChildrenArePullable()
                .listener(this).useViewDelegate(ListView.class, new AbsListViewDelegate())
                        // Finally commit the setup to our PullToRefreshLayout
                .setup(mPullToRefreshLayout);

        // The flag is recomputed on every scroll callback. Example: firstVisibleItem 6 sets it and
        // 5 clears it. invalidateOptionsMenu then leads to onPrepareOptionsMenu applying it.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 5) {
                    mShowGoToTopNavigation = true;
                } else {
                    mShowGoToTopNavigation = false;
                }

                getActivity().invalidateOptionsMenu();
            }
        });

        // Hidden again by the Retrofit callback, the error handler or onLoadFinished.
        mProgressBar.setVisibility(View.VISIBLE);

        getFirstPage();
    }

    /**
     * Dispatches by type: post_upload goes to initLoader, which reuses a loader's data if it
     * already exists, "reaction" goes to the multi-type call with REACTION_TYPES, any other
     * non-null type goes to the single-type call, and null fetches everything. Every request
     * carries the current user's token.
     */
    public void getFirstPage() {
        if (mNotificationType != null) {
            if ("post_upload".equalsIgnoreCase((mNotificationType)))
                getLoaderManager().initLoader(LOADER_ID, null, loaderCallback);
            else if ("reaction".equalsIgnoreCase((mNotificationType)))
                mFrontbackService.notificationsByTypes(CurrentUser.getToken(getActivity()), REACTION_TYPES, mNotificationsRetrofitListener);
            else
                mFrontbackService.notificationsByType(CurrentUser.getToken(getActivity()), mNotificationType, mNotificationsRetrofitListener);
        } else {
            mFrontbackService.notifications(CurrentUser.getToken(getActivity()), mNotificationsRetrofitListener);
        }
    }

    /**
     * Uses mPaginationNextId as the before-id; results reach the shared callback, which appends
     * them unless a refresh is running.
     */
    public void getNextPage() {
        if (mNotificationType != null) {
            if ("reaction".equalsIgnoreCase((mNotificationType)))
                mFrontbackService.notificationsByTypesOlder(CurrentUser.getToken(getActivity()), mPaginationNextId, REACTION_TYPES, mNotificationsRetrofitListener);
            else
                mFrontbackService.notificationsByTypeOlder(CurrentUser.getToken(getActivity()), mPaginationNextId, mNotificationType, mNotificationsRetrofitListener);
        } else {
            mFrontbackService.notificationsOlder(CurrentUser.getToken(getActivity()), mPaginationNextId, mNotificationsRetrofitListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public void onRefreshStarted(View view) {
        mEmptyNotificationsMsg.setVisibility(View.GONE);
        // The upload tab restarts its loader to force a reload; other tabs refetch, and the
        // callback clears the old items because isRefreshing is true then.
        if("post_upload".equalsIgnoreCase(mNotificationType)) getLoaderManager().restartLoader(LOADER_ID, null, loaderCallback);
        else getFirstPage();
    }


    /**
     * Builds the uploads loader on demand. onLoadFinished replaces every item with the result and
     * shows the empty message for an empty list; data is dereferenced, so the loader must always
     * deliver a list, possibly empty.
     */
    private LoaderManager.LoaderCallbacks<List<Notification>> loaderCallback = new LoaderManager.LoaderCallbacks<List<Notification>>() {

        @Override
        public Loader<List<Notification>> onCreateLoader(int id, Bundle args) {
            return new UploadsLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<List<Notification>> loader, List<Notification> data) {
            mProgressBar.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshComplete();
            setNotifications(data);
            if (data.size() == 0)
                mEmptyNotificationsMsg.setVisibility(View.VISIBLE);
            else
                mEmptyNotificationsMsg.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset(Loader<List<Notification>> loader) {
        }
    };
}
