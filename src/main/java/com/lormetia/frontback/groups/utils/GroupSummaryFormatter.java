/*
 * Builds a group's summary line from its post count, formatted through a cached pattern, and its
 * member count, formatted through a plural resource.
 */
package com.lormetia.frontback.groups.utils;

import android.content.Context;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;

import java.text.MessageFormat;

public class GroupSummaryFormatter {
  /**
   * Read from the first context passed and reused on every later call.
   */
  private static String countFormat;

  public static String formatSummary(final Context context, final Group group) {
    if (countFormat == null) {
      countFormat = context.getString(R.string.posts_count_format);
    }
    // The member count is narrowed to int, both for choosing the plural form and for the number
    // shown.
    return MessageFormat.format(countFormat, group.getPosts_count()) + ", " +
        context.getResources().getQuantityString(R.plurals.plurals_members, (int) group.getMembersCount(),
            (int) group.getMembersCount());
  }
}
