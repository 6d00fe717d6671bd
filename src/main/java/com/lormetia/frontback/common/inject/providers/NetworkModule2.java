/*
 * Builds the networking objects: a plain Gson, a Gson-backed converter factory, the
 * FrontbackService Retrofit interface and a PhoenixWebSocket. createFrontbackService reads the
 * base URL from a string resource and passes it, the OkHttpClient and the converter to
 * createRetrofit, which also attaches the shared call adapter factory.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.support.RxErrorCallAdapterFactory;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.socket.PhoenixWebSocket;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule2 {
  /**
   * Created once when the class loads and reused by every Retrofit that createRetrofit builds.
   */
  private final static CallAdapter.Factory callAdapterFactory = RxErrorCallAdapterFactory.create();

  public Gson createGson() {
    return new Gson();
  }

  public Converter.Factory createConverterFactory(Gson gson) {
    return GsonConverterFactory.create(gson);
  }

  public FrontbackService createFrontbackService(Context context, OkHttpClient client,
      Converter.Factory converterFactory) {
    // The resource must hold a valid HTTP URL. If it has a path, that path must end in a slash, or
    // Retrofit's baseUrl throws IllegalArgumentException.
    String baseUrl = context.getString(R.string.frontback_api);
    Retrofit retrofit =
        com.lormetia.frontback.common.inject.providers.NetworkModule2.createRetrofit(baseUrl,
            client, converterFactory);
    return retrofit.create(FrontbackService.class);
  }

  public PhoenixSocket createBackendClient(Context context, OkHttpClient okClient, Gson gson,
      CurrentUserManager currentUserManager) {
    return new PhoenixWebSocket(context, okClient, gson, currentUserManager);
  }

  static Retrofit createRetrofit(String baseUrl, OkHttpClient client,
      Converter.Factory converterFactory) {
    return new Retrofit.Builder().client(client)
        .baseUrl(baseUrl)
        .addConverterFactory(converterFactory)
        .addCallAdapterFactory(callAdapterFactory)
        .build();
  }
}
