/*
 * Retrofit endpoint for the Tumblr user info call, decoded into TumblrUserInfoResponse.
 */
package com.lormetia.frontback.API.services;

import com.lormetia.frontback.API.tumblr.TumblrUserInfoResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface TumblrService {
    @GET("/v2/user/info")
    Observable<TumblrUserInfoResponse> getUserInfo();
}
