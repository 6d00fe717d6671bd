/*
 * Describes one discover entry by an int type, a title and an optional extra string; getCategories
 * builds the fixed list of four entries, taking their titles from string resources.
 */
package com.lormetia.frontback.model;

import android.content.Context;

import com.lormetia.frontback.R;
import com.lormetia.frontback.tools.DiscoverType;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCategory {

	public int type;
	public String title;
	public String extra;

	public DiscoverCategory(int type, String title, String extra) {
		this.type = type;
		this.title = title;
		this.extra = extra;
	}

	public static List<DiscoverCategory> getCategories(Context ctx) {
		List<DiscoverCategory> categories = new ArrayList<DiscoverCategory>();
		// type stores the DiscoverType ordinal, so reordering that enum changes these ints.
		// Entries come out in the order staff picks, popular, nearby, recent, each with a null
		// extra.
		categories.add(new DiscoverCategory(DiscoverType.STAFF_PICKS.ordinal(), ctx.getString(R.string.discover_entry_staff_picks), null));
		categories.add(new DiscoverCategory(DiscoverType.POPULAR.ordinal(), ctx.getString(R.string.discover_entry_popular), null));
		categories.add(new DiscoverCategory(DiscoverType.NEARBY.ordinal(), ctx.getString(R.string.discover_entry_nearby), null));
		categories.add(new DiscoverCategory(DiscoverType.RECENT.ordinal(), ctx.getString(R.string.discover_entry_recent), null));
		return categories;
	}

}
