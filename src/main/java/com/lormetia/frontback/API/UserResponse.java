/*
 * Holds either a user or an error set through the inherited setError.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.API.service.AmServiceFactory;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.error.RetrofitError;

import rx.exceptions.Exceptions;

public class UserResponse extends AmServiceFactory {

  public CompactUser user;

  public UserResponse() {
  }

  public UserResponse(Throwable e) {

    if (e instanceof RetrofitError) {
      setError((RetrofitError) e);

    } else {
      // Rethrows any error that is not a RetrofitError through RxJava, so construction does not
      // complete for it.
      Exceptions.propagate(e);
    }
  }
}
