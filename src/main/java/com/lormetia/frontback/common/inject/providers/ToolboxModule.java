package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.R;
import com.lormetia.frontback.API.auth.OAuthInterceptor;
import com.lormetia.frontback.API.services.TumblrService;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * The capture toolbox's sharing side: a client that signs requests with the user's Tumblr
 * account, and the Tumblr service on it (used to list the user's blogs).
 */
public class ToolboxModule {

  public OkHttpClient provideOkHttpClient(OkHttpClient client, Context context, CurrentUserManager currentUserManager) {
    return client.newBuilder()
        .addInterceptor(new OAuthInterceptor(context, currentUserManager))
        .build();
  }

  public TumblrService provideTumblrService(OkHttpClient client, Converter.Factory converterFactory) {
    return NetworkModule2.createRetrofit(Injector.getAppComponent().getContext().getString(R.string.tumblr_api), client, converterFactory)
        .create(TumblrService.class);
  }
}
