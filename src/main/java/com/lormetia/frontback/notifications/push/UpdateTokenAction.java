/*
 * Action1 that hands each CurrentUserResponse it receives to the given service's
 * updateTokenOnServer, so an Rx subscription can trigger the token update with that response.
 */
package com.lormetia.frontback.notifications.push;

import com.lormetia.frontback.API.CurrentUserResponse;

import rx.functions.Action1;

final class UpdateTokenAction implements Action1<CurrentUserResponse> {
  private final UpdateUserDeviceTokenService service;

  private UpdateTokenAction(UpdateUserDeviceTokenService service) {
    this.service = service;
  }

  public static UpdateTokenAction create(UpdateUserDeviceTokenService service) {
    return new UpdateTokenAction(service);
  }

  @Override
  public void call(CurrentUserResponse currentUserResponse) {
    service.updateTokenOnServer(currentUserResponse);
  }
}
