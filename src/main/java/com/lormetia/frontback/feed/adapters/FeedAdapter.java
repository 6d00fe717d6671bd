/*
 * Backs a paged RecyclerView feed with a SQLite cursor, turning rows into FeedPost items and
 * choosing a login header, grid, single-post or grouped layout per position. New cursors arrive
 * through setData(Cursor, FeedParam, OnCursorDiffListener), which runs FeedLoadTask to diff old
 * and new rows by rowid off the main thread, then swaps the data in and dispatches either that
 * diff or a full refresh. Outside folder feeds, rows are read from per-page cursors of
 * POST_PAGE_SIZE rows, queried on demand and held in cursorCache until releaseData closes them.
 * Built posts are held by adapter position in a small LRU cache that setData(Cursor, boolean)
 * empties. View holders that take lifecycle, span-count or zoom events are registered as they are
 * created.
 */
package com.lormetia.frontback.feed.adapters;

import android.database.Cursor;
import android.database.StaleDataException;
import android.support.v4.util.LruCache;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.resolvers.FeedPostGetResolver;
import com.lormetia.frontback.common.database.schema.FeedPostTable;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.BaseFeedActivity;
import com.lormetia.frontback.feed.FeedLayoutConfig;
import com.lormetia.frontback.feed.adapters.vh.GroupedPostPageViewHolder;
import com.lormetia.frontback.feed.adapters.vh.NoContentViewHolder;
import com.lormetia.frontback.feed.adapters.vh.PostGridViewHolder;
import com.lormetia.frontback.feed.adapters.vh.PostPageViewHolder;
import com.lormetia.frontback.feed.adapters.vh.UnscrollableGroupedPostPageViewHolder;
import com.lormetia.frontback.feed.adapters.vh.presenters.PostPresenterPool;
import com.lormetia.frontback.feed.zoom.TouchDispatcher;
import com.lormetia.frontback.login.adapters.vh.LoginPageViewHolder;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedAdapter extends PaginatedAdapter<Cursor, FeedPost, SubscriptionViewHolder<FeedPost>> {

    /**
     * Rows per page cursor for non-folder feeds; adapter row 450 lives in page 2 at row 50.
     */
    private static final int POST_PAGE_SIZE = 200;
    private final LoginPageViewHolder.LoginPageListener loginListener;
    /**
     * Page index to open page cursor; entries stay open until releaseData closes them.
     */
    private final SparseArrayCompat<Cursor> cursorCache = new SparseArrayCompat<>();
    private final FeedPostGetResolver postMapper;
    /**
     * Holders registered at creation so lifecycle dispatches and span changes reach them.
     */
    private final android.support.v4.util.ArraySet<FeedLifecycleListener> viewHolders = new android.support.v4.util.ArraySet<>();
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private final TouchDispatcher zoomController;
    private final PostPresenterPool presenter;

    private final ShareSettings settings;
    private final FeedLayoutConfig feedLayoutConfig;
    private final Set<Long> seenPostIds = new HashSet<>();
    /**
     * Grouped holders currently bound, released on recycle or when a cursor is released outside an
     * update.
     */
    private final Set<GroupedPostPageViewHolder> groupedHolders = new HashSet<>();
    private final StorIOSQLite queryProvider;
    private final OnAdapterAttachListener holderListener;
    /**
     * Keyed by adapter position, not post id, so it must be emptied whenever the cursor changes.
     */
    private final LruCache<Integer, FeedPost> postCache = new LruCache<>(10);
    private final CurrentUserManager currentUserManager;
    private int spanCount;
    private boolean hasHeader;
    private FeedParam feedFilter;
    private LinearLayoutManager layoutManager;
    /**
     * Set when a page cursor and the main cursor disagree on a post id; forces the next load to
     * refresh fully instead of applying the diff.
     */
    private boolean needsRefresh = false;
    /**
     * True only while FeedLoadTask.onPostExecute swaps in new data, so onDataReleased keeps
     * grouped holders bound.
     */
    private boolean isUpdating = false;
    private final OnFeedChangedListener callback;
    private FeedLoadTask loadTask;

    public FeedAdapter(ItemConsumer<FeedPost> itemMapper, FeedLayoutConfig feedLayoutConfig,
            OnAdapterAttachListener holderListener, OnFeedChangedListener callback,
            LoginPageViewHolder.LoginPageListener loginListener,
            ShareSettings settings, StorIOSQLite queryProvider,
            CurrentUserManager currentUserManager, TouchDispatcher zoomController, boolean hasHeader) {
        super(itemMapper);
        this.feedLayoutConfig = feedLayoutConfig;
        this.callback = callback;
        this.loginListener = loginListener;
        this.holderListener = holderListener;
        this.settings = settings;
        this.queryProvider = queryProvider;
        this.postMapper = new FeedPostGetResolver(queryProvider);
        this.zoomController = zoomController;
        this.hasHeader = hasHeader;
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
        // Hands this adapter to the listener before every field is assigned, so onAttach sees
        // currentUserManager and presenter still unset.
        this.holderListener.onAttach(this);
        this.currentUserManager = currentUserManager;
        presenter = new PostPresenterPool(currentUserManager, settings);
        // Ids come from the cursor's rowid column, which lets RecyclerView and DiffUtil keep
        // holders across cursor swaps.
        setHasStableIds(true);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getDataCount() {
        final Cursor cursor = this.getData();
        // A null or closed cursor counts as zero rows, so a header alone yields a count of 1.
        return (cursor == null || cursor.isClosed() ? 0 : cursor.getCount()) + (hasHeader ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The header gets -1; data rows map to their rowid after shifting by the header, e.g. with
        // a header and 3 rows position 3 reads row 2; positions past the data, such as a loading
        // row, fall back to the superclass.
        return
                hasHeader && position == 0 ? -1L : position < getDataCount() ? getRowIdAt(position - (hasHeader ? 1 : 0))
                        : super.getItemId(position);
    }

    private long getRowIdAt(int i) {
        final Cursor cursor = getData();
        // Reads the main cursor directly and assumes a rowid column; an unreachable row yields -1.
        return CursorUtils.moveToPositionSafely(cursor, i) ? cursor.getLong(cursor.getColumnIndex("rowid")) : -1L;
    }

    @Override
    public RecyclerView.ViewHolder createBlankViewHolder(ViewGroup parent) {
        return new NoContentViewHolder(createEmptyView(parent));

    }

    @Override
    public void onBindBlank(RecyclerView.ViewHolder holder) {
        if (holder instanceof NoContentViewHolder) {
            ((NoContentViewHolder) holder).fadeInNoContent();
        }
    }

    /**
     * Returns null for the header or when no filter has been set yet; otherwise maps the row from
     * the page cursor that holds it.
     */
    private FeedPost loadPost(final int position) {
        FeedPost post = null;
        int itemPosition = position;

        if (hasHeader) {
            if (position == 0) {
                return null;
            }

            itemPosition--;
        }

        if (feedFilter != null) {
            final Cursor data = this.getPageCursor(itemPosition);
            if (CursorUtils.moveToPositionSafely(data, getCursorPosition(itemPosition))) {
                post = postMapper.mapFromCursor(data);
                // Posts marked seen in this session are flagged locally, since the cursor row may
                // predate the mark.
                if (seenPostIds.contains(post.getPostId())) {
                    post.getPost().setLast_seen(1L);
                }
                // Compares against the main cursor at the same position; a mismatch means page
                // cursors are stale, so the next load skips the diff.
                if (getPostId(getData(), itemPosition) != post.getPostId()) {
                    needsRefresh = true;
                }
            }
        }
        return post;
    }

    private int getCursorPosition(final int position) {
        // Folder feeds use the main cursor with absolute positions; others index within the page,
        // e.g. 450 becomes row 50.
        return FeedType.FOLDER.equals(feedFilter.getFeedType()) ? position : position % POST_PAGE_SIZE;
    }

    private Cursor getPageCursor(final int i) {
        Cursor cursor;
        if (FeedType.FOLDER.equals(feedFilter.getFeedType())) {
            cursor = getData();
        } else {
            final int page = i / POST_PAGE_SIZE;

            cursor = cursorCache.get(page);
            if (cursor == null) {
                // Runs the page query blocking on the calling thread; the flag asks for the
                // combo-feed variant only when the never setting is on.
                cursor = queryProvider.get().cursor()
                        .withQuery(FeedPostTable.selectFeedPostsPage(feedFilter, page,
                                POST_PAGE_SIZE, settings.isNeverEnabled() && feedFilter.getFeedType().isFromCombo()))
                        .prepare()
                        .executeAsBlocking();
                cursorCache.put(page, cursor);
            }
        }
        return cursor;
    }

    @Override
    protected SubscriptionViewHolder<FeedPost> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        SubscriptionViewHolder<FeedPost> pageViewHolder = null;

        // View types are layout resource ids, so each branch inflates the layout it tests; an
        // unmatched type returns null.
        if (viewType == getGridLayoutRes()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getGridLayoutRes(), parent, false);
            pageViewHolder = new PostGridViewHolder(view, holderListener, settings);
        } else if (viewType == getPostLayoutRes()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getPostLayoutRes(), parent, false);

            PostPageViewHolder viewHolder =
                    new PostPageViewHolder(view, layoutManager, recycledViewPool, presenter, holderListener, settings,
                            spanCount);

            pageViewHolder = viewHolder;

            // Single-post pages are both lifecycle listeners and zoom targets; grouped
            // unscrollable pages only receive lifecycle events.
            viewHolders.add(viewHolder);
            zoomController.addTarget(viewHolder);
        } else if (viewType == getLoginLayoutRes()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getLoginLayoutRes(), parent, false);
            pageViewHolder = new LoginPageViewHolder(view, loginListener);

        } else if (viewType == R.layout.item_feed_post_grouped_unscrollable) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_post_grouped_unscrollable, parent, false);
            pageViewHolder = new UnscrollableGroupedPostPageViewHolder(view, layoutManager, recycledViewPool,
                    holderListener, settings, currentUserManager, spanCount);
            viewHolders.add((FeedLifecycleListener) pageViewHolder);
        }

        return pageViewHolder;
    }

    private int getLoginLayoutRes() {
        return R.layout.item_login;
    }

    private int getPostLayoutRes() {
        return R.layout.item_feed_post;
    }

    private int getGridLayoutRes() {
        return R.layout.item_grid_post;
    }

    /**
     * Closes the released cursor; grouped holders are released and forgotten only when no
     * FeedLoadTask swap is in progress.
     */
    synchronized protected void onDataReleased(Cursor cursor) {
        cursor.close();
        if (!isUpdating) {
            for (GroupedPostPageViewHolder holder : groupedHolders) {
                holder.release();
            }
            groupedHolders.clear();
        }
    }

    @Override
    protected void releaseData() {
        super.releaseData();
        // Page cursors are closed along with the main data so later getPageCursor calls query
        // again.
        for (int i = 0; i < cursorCache.size(); i++) {
            cursorCache.valueAt(i).close();
        }
        cursorCache.clear();
    }

    @Override
    protected int getItemType(int position) {
        // The header is always the login page; with the never setting on, rows whose posts_count
        // exceeds 1 use the grouped layout unless the feed is a grid.
        if (position == 0 && hasHeader) {
            return getLoginLayoutRes();
        } else if (settings.isNeverEnabled()) {
            // Uses the same page cursor and in-page index as loadPost, so the type and the bound
            // post come from the same row.
            final Cursor cursor = getPageCursor(position - (hasHeader ? 1 : 0));
            if (CursorUtils.moveToPositionSafely(cursor, getCursorPosition(position - (hasHeader ? 1 : 0)))) {
                final int posts_count = cursor.getColumnIndex("posts_count");
                if (posts_count != -1 && cursor.getInt(posts_count) > 1) {
                    return feedLayoutConfig.isGrid() ? getGridLayoutRes() : R.layout.item_feed_post_grouped_unscrollable;
                }
            }
        }

        return feedLayoutConfig.isGrid() ? getGridLayoutRes() : getPostLayoutRes();
    }

    @Override
    public int getLoadingLayout() {
        return feedLayoutConfig.isGrid() ? R.layout.item_grid_loading : R.layout.item_post_loading;
    }

    /**
     * Cancels a pending load so its cursor cannot overwrite the cleared data, then shows only the
     * loading row.
     */
    public synchronized void reload() {
        if (loadTask != null && loadTask.getStatus() != io.fabric.sdk.android.services.concurrency.AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        this.clearData();
        this.setShowLoading(true);
        this.notifyDataSetChanged();
    }

    /**
     * Rebinds the row at position from the current data, dropping its cached post first, e.g. to
     * undo a like the server refused.
     */
    public void refreshItem(int position) {
        postCache.remove(position);
        notifyItemChanged(position);
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        // Reloads only on an actual change; the field is assigned afterwards, so the reload itself
        // still runs with the old header state.
        if (this.hasHeader != hasHeader) {
            reload();
        }

        this.hasHeader = hasHeader;
    }

    private View createEmptyView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empty_view_post, viewGroup, false);
    }

    public void setSpanCount(int spanCount) {
        // Stored for holders created later and pushed to every registered holder now.
        this.spanCount = spanCount;

        for (BaseFeedActivity.ActivityListener listener : viewHolders) {
            listener.setSpanCount(spanCount);
        }
    }

    /**
     * The id set is read by loadPost and cleared after each completed load; posts already in
     * postCache keep their old flag until evicted.
     */
    public void markSeen(Post post) {
        if (!seenPostIds.contains(post.getId())) {
            seenPostIds.add(post.getId());
        }
    }

    /**
     * Synchronized on the adapter, as is getPostId, because the background diff and main-thread
     * reads move positions on cursors they share.
     */
    synchronized private long getRowId(Cursor cursor, int position) {
        if (CursorUtils.moveToPositionSafely(cursor, position)) {
            int index = cursor.getColumnIndex("rowid");
            return index != -1 ? cursor.getLong(index) : -1L;
        }
        return -1L;
    }

    synchronized private long getPostId(Cursor cursor, int position) {
        if (CursorUtils.moveToPositionSafely(cursor, position)) {
            // Returns -1 when the row is unreachable or the column is missing, which callers
            // compare against real ids.
            int index = cursor.getColumnIndex("feed_post_post_id");
            return index != -1 ? cursor.getLong(index) : -1L;
        }
        return -1L;
    }

    public void dispatchStart() {
        // The holders' onStop plays again the videos that dispatchStop paused.
        for (FeedLifecycleListener listener : viewHolders) {
            listener.onStop();
        }
    }

    public void dispatchPause() {
        for (FeedLifecycleListener listener : viewHolders) {
            listener.onPlay();
        }
    }

    public void dispatchStop() {
        // The holders' onPlay pauses their videos and remembers which were playing.
        for (FeedLifecycleListener listener : viewHolders) {
            listener.onPlay();
        }
    }

    public void dispatchDestroy() {
        for (FeedLifecycleListener listener : viewHolders) {
            listener.onResume();
        }
    }

    @Override
    public FeedPost getItem(int i) {
        // Only non-null posts are cached, so the header and unreadable rows are looked up on every
        // call.
        FeedPost feedPost = postCache.get(i);
        if (feedPost == null) {
            feedPost = loadPost(i);
            if (feedPost != null) {
                postCache.put(i, feedPost);
            }
        }
        return feedPost;
    }

    @Override
    protected void bindItem(SubscriptionViewHolder<FeedPost> holder, FeedPost item, int position) {
        // Grouped holders bind with the current filter and are tracked so they can be released
        // when the cursor goes away.
        if (holder instanceof GroupedPostPageViewHolder) {
            GroupedPostPageViewHolder viewHolder = (GroupedPostPageViewHolder) holder;
            viewHolder.bind(item, feedFilter);
            groupedHolders.add(viewHolder);
        } else {
            super.bindItem(holder, item, position);
        }

        // The listener is told once the item at position 999 gets bound
        if (position == 999) {
            callback.onFeedChanged();
        }

        // Each item fills the layout manager's area, minus padding, along the scroll axis
        View view = holder.itemView;
        ViewGroup.LayoutParams params = view.getLayoutParams() == null
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : view.getLayoutParams();
        // Needs setLayoutManager called before binding; e.g. height 1920 with padding 100 top and
        // 50 bottom gives each item 1770.
        if (layoutManager.canScrollHorizontally()) {
            params.width = layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
        } else {
            params.height = layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
        }
        view.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A Boolean first payload on a single-post page updates only its seen state and skips the
        // full rebind.
        if (payloads != null && payloads.size() > 0) {
            Object payload = payloads.get(0);
            if (payload instanceof Boolean && holder instanceof PostPageViewHolder) {
                ((PostPageViewHolder) holder).setSeen((Boolean) payload);
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releasing before the superclass handles recycling keeps groupedHolders from holding
        // holders that are no longer bound.
        if (holder instanceof GroupedPostPageViewHolder) {
            ((GroupedPostPageViewHolder) holder).release();
            groupedHolders.remove(holder);
        }
        if (holder instanceof PostPageViewHolder) {
            ((PostPageViewHolder) holder).reset();
        }
        super.onViewRecycled(holder);
    }

    public void setData(Cursor cursor, FeedParam filter, OnCursorDiffListener callback) {
        // The filter applies at once, before the new cursor is installed, so binds in between
        // query pages for the new filter against the old main cursor.
        feedFilter = filter;
        if (loadTask != null && loadTask.getStatus() != io.fabric.sdk.android.services.concurrency.AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        // The task diffs against the current data and captures the header state as it is now, so a
        // later setHasHeader does not affect this diff.
        loadTask = new FeedLoadTask(hasHeader, callback, getData());
        loadTask.executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, cursor);
    }

    public void setData(Cursor data, boolean setShowLoading) {
        // Cached posts are keyed by position, which may point to other rows in the new cursor.
        postCache.evictAll();
        super.setData(data, setShowLoading);
    }

    public interface FeedLifecycleListener extends BaseFeedActivity.ActivityListener, TouchDispatcher.TouchTarget {

        void onPlay();

        void onResume();

        void onPause();

        void onStop();
    }

    public interface OnAdapterAttachListener extends GroupedPostPageViewHolder.GroupedPostListener,
            PostPageViewHolder.PostPageListener, UnscrollableGroupedPostPageViewHolder.ShowAllListener {

        void onAttach(FeedAdapter adapter);
    }

    public interface OnFeedChangedListener {

        void onFeedChanged();
    }

    /**
     * newContentAvailable is true only when a diff was applied, the list grew and the first post
     * row changed.
     */
    public interface OnCursorDiffListener {

        void onDiffComputed(boolean newContentAvailable);
    }

    /**
     * Computes a DiffUtil result between the adapter's current cursor and a new one on a
     * thread-pool thread, then installs the new cursor on the main thread.
     */
    private class FeedLoadTask extends io.fabric.sdk.android.services.concurrency.AsyncTask<Cursor, Void, Cursor> {

        DiffUtil.DiffResult diffResult;
        private final boolean hasHeader;
        private final OnCursorDiffListener listener;
        private final Cursor oldCursor;

        /**
         * Sizes recorded by the diff callback, header included, for hasNewContent.
         */
        int oldSize;
        int newSize;

        /**
         * Id of the first post row before the swap, taken on the main thread in onPreExecute.
         */
        private long firstItemId;

        private FeedLoadTask(boolean hasHeader, OnCursorDiffListener listener, Cursor oldCursor) {
            this.hasHeader = hasHeader;
            this.listener = listener;
            this.oldCursor = oldCursor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!this.isCancelled()) {
                setShowLoading(true);
            }

            // Reads the old cursor before any background work starts so hasNewContent can tell
            // whether the top of the feed changed.
            firstItemId = getItemId(!hasHeader ? 0 : 1);
        }

        protected Cursor doInBackground(Cursor... params) {
            Trace myTrace = FirebasePerformance.getInstance().newTrace("test_trace");
            myTrace.start();
            final Cursor newCursor = params[0];

            // With no old rows or on cancel, no diff is made and diffResult stays null, which
            // makes onPostExecute refresh fully.
            if (this.isCancelled()) {
                myTrace.incrementCounter("canceled");
                myTrace.stop();
            } else if (oldCursor == null || oldCursor.getCount() == 0) {
                myTrace.incrementCounter("oldCursor_null_or_empty");
                myTrace.stop();
            } else {
                try {
                    // Detects moves as well; both cursors are read off the main thread while the
                    // adapter may still read the old one.
                    diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            // A cancelled task reports empty lists so DiffUtil ends quickly.
                            if (!isCancelled()) {
                                oldSize = oldCursor.getCount() + (hasHeader ? 1 : 0);
                                return oldSize;
                            }

                            return 0;
                        }

                        @Override
                        public int getNewListSize() {
                            if (!isCancelled()) {
                                newSize = newCursor.getCount() + (hasHeader ? 1 : 0);
                                return newSize;
                            }

                            return 0;
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            // Post rows match when their rowids match after removing the header
                            // offset, e.g. old 3 and new 1 compare old row 2 with new row 0.
                            if (!hasHeader || (oldItemPosition != 0 && newItemPosition != 0)) {
                                if (isCancelled()) {
                                    return false;
                                }

                                if (getRowId(oldCursor, oldItemPosition - (hasHeader ? 1 : 0)) != getRowId(newCursor,
                                        newItemPosition - (hasHeader ? 1 : 0)))
                                    return false;
                            }

                            // The header is the same item only as the header.
                            return !hasHeader || (oldItemPosition == 0) == (newItemPosition == 0);
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            // Contents count as unchanged only for the header or for old rows
                            // whose post id reads as -1; any other row is reported changed and
                            // rebound.
                            if (!hasHeader || oldItemPosition != 0) {
                                if (isCancelled()) {
                                    return false;
                                }

                                int adjustedOldPosition = oldItemPosition - (hasHeader ? 1 : 0);

                                if (getPostId(oldCursor, adjustedOldPosition) != -1L)
                                    return false;
                            }

                            return true;
                        }
                    }, true);
                    myTrace.incrementCounter("computed");
                } catch (StaleDataException e) {
                    ThrowableReporter.reportNonFatal(e);
                    myTrace.incrementCounter("crash");
                    diffResult = null;
                }
                myTrace.stop();
            }
            return newCursor;
        }

        @Override
        protected void onPostExecute(Cursor newCursor) {
            if (isCancelled() || newCursor == null) {
                onCancelled(newCursor);
            } else {
                // Flagged so that releasing the old cursor during setData leaves grouped holders
                // bound.
                isUpdating = true;
                hideLoading();
                setData(newCursor, false);
                seenPostIds.clear();

                // A nonzero next-before id on the last row means more pages exist, so the loading
                // row stays visible.
                if (newCursor.moveToLast())
                    if (newCursor.getLong(newCursor.getColumnIndex("feed_post_next_before_id")) != 0L)
                        setShowLoading(true);

                // A failed or skipped diff, or stale page cursors seen by loadPost, need a full
                // refresh, which never reports new content.
                if (diffResult == null || needsRefresh) {
                    notifyDataSetChanged();
                    listener.onDiffComputed(false);
                } else {
                    diffResult.dispatchUpdatesTo(FeedAdapter.this);
                    listener.onDiffComputed(hasNewContent());
                }
                needsRefresh = false;
                isUpdating = false;
            }
        }

        private boolean hasNewContent() {
            // Reads the new cursor, since setData already ran; e.g. 20 rows growing to 25 with the
            // first rowid changing from 40 to 45 gives true.
            return newSize > oldSize && firstItemId != getItemId(hasHeader ? 1 : 0);
        }

        @Override
        protected void onCancelled(Cursor cursor) {
            // The cursor never became adapter data, so closing it here is the only release it
            // gets.
            super.onCancelled();
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
