/*
 * Describes a user shown in paginated lists and passed between components as a Parcelable,
 * exposing identity, display fields, a settable follow flag and the id for the next page.
 */
package com.lormetia.frontback.common.database.entities;

import android.os.Parcelable;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;

public interface User extends Parcelable, PaginatedAdapter.PageableItem {

	long getId();

	String getIdString();

	String getUsername();

	String getName();

	String getSmall_avatar_url();

	boolean is_following();

	void setIs_following(boolean is_following);

	Long getNextBeforeId();

	void setNextBeforeId(Long nextBeforeId);

	boolean hasAMatchingContact();

	boolean isAContact();

}
