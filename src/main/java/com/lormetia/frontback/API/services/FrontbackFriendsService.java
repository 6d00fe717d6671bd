/*
 * Retrofit endpoints that look up users either from a list of emails or per linked social network.
 */
package com.lormetia.frontback.API.services;

import com.lormetia.frontback.API.UserListResponse;
import com.lormetia.frontback.API.UsersResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface FrontbackFriendsService {

  @POST @FormUrlEncoded
  Observable<UserListResponse> friendsOn(@Url String url, @Field("emails[]") List<String> emails);

  @GET("facebook") Observable<UsersResponse> facebookUsers();

  @GET("instagram") Observable<UsersResponse> instagramUsers();

  @GET("twitter") Observable<UsersResponse> twitterUsers();
}
