/*
 * List of users with feed metadata, or an error set through the inherited setError.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.API.service.AmServiceFactory;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.error.RetrofitError;

import java.util.ArrayList;
import java.util.List;

public class UsersResponse extends AmServiceFactory {

  public FeedMeta meta = new FeedMeta();
  public List<CompactUser> users = new ArrayList<>();

  public UsersResponse() {
  }

  public UsersResponse(RetrofitError error) {
    // Both fields start non-null even on the error path, so callers get an empty list rather than
    // null.
    this();
    setError(error);
  }
}
