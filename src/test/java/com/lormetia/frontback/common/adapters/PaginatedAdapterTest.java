/*
 * Drives PaginatedAdapter's row counting through a minimal subclass whose items only report
 * hasNextId. In the three cases, a last item with a next id adds one loading row after the data, a
 * last item without one adds none, and an empty list with loading hidden gives one blank row. No
 * view holders are created, so only counts, row kinds and view types are checked.
 */
package com.lormetia.frontback.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The row rules of PaginatedAdapter (the base of the app's paged lists): data rows plus one
 * loading row while more pages may come, and a single blank row for an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaginatedAdapterTest {

    static final class Item implements PaginatedAdapter.PageableItem {
        /**
         * Whether this item reports a further page. The tests set it on the last item to choose
         * whether a loading row follows.
         */
        final boolean next;

        Item(boolean next) {
            this.next = next;
        }

        @Override
        public boolean hasNextId() {
            return next;
        }
    }

    static final class ItemAdapter extends PaginatedAdapter<List<Item>, Item, SubscriptionViewHolder<Item>> {
        final List<Item> consumed = new ArrayList<>();

        ItemAdapter() {
            // Null goes to the base constructor; these tests never bind views.
            super(null);
        }

        @Override
        protected int getItemType(int position) {
            // Every data row has type 1, so any other view type, such as the loading layout,
            // belongs to the adapter's own extra rows.
            return 1;
        }

        @Override
        protected SubscriptionViewHolder<Item> onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Returns no holder, since the tests only count rows and never create views.
            return null;
        }

        @Override
        public int getDataCount() {
            // Data that has not been set counts as zero data rows.
            return getData() == null ? 0 : getData().size();
        }

        @Override
        protected void onDataReleased(List<Item> data) {
        }

        @Override
        protected Item getItem(int position) {
            return getData().get(position);
        }
    }

    @Test
    public void showsALoadingRowAfterThePageWhileTheLastItemHasANextPage() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.setDataAndNotify(Arrays.asList(new Item(false), new Item(false), new Item(true)));

        // Three items with the last one reporting a next page give 3 data rows plus 1 loading row,
        // so 4 rows. The loading row sits at index 3 and uses the default loading layout as its
        // view type.
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.isLoading(3));
        assertEquals(R.layout.item_loading_view_default, adapter.getItemViewType(3));
    }

    @Test
    public void dropsTheLoadingRowWhenTheLastItemEndsTheList() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.setDataAndNotify(Arrays.asList(new Item(false), new Item(false), new Item(false)));

        // With no next page on the last item there are exactly 3 rows, and index 2 is a data row,
        // not a loading row.
        assertEquals(3, adapter.getItemCount());
        assertFalse(adapter.isLoading(2));
    }

    @Test
    public void anEmptyFinishedListShowsOneBlankRow() {
        ItemAdapter adapter = new ItemAdapter();
        adapter.setDataAndNotify(new ArrayList<Item>());
        // hideLoading marks the list as finished. The empty list then gives a single row at index
        // 0, and that row is the blank row.
        adapter.hideLoading();

        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.isBlank(0));
    }
}
