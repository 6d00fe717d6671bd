/*
 * Pairs a compact user with an error string; either may be null.
 */
package com.lormetia.frontback.API;

import android.text.TextUtils;

import com.lormetia.frontback.common.database.entities.CompactUser;

public class UserResult {
  private CompactUser compactUser;
  private String error;

  public UserResult(CompactUser compactUser, String error) {
    this.compactUser = compactUser;
    this.error = error;
  }

  public CompactUser getCompactUser() {
    return compactUser;
  }

  public String getError() {
    return error;
  }

  public boolean hasError() {
    // An empty string counts as no error, the same as null.
    return !TextUtils.isEmpty(error);
  }
}
