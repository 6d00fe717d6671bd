/*
 * Holds the two construction recipes behind the reactions factories. One turns a string resource,
 * an HTTP client and a converter into the reactions service. The other combines that service with
 * a StorIOSQLite cache, an S3Uploader, Analytics and the CurrentUserManager into a
 * ReactionRepository.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.services.FrontbackReactionsService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.R;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public class ReactionsApiModule {

  public FrontbackReactionsService buildReactionsService(Context context, OkHttpClient httpClient, Converter.Factory converter) {
    // The base string comes from the frontback_reactions_api resource. create is then called on
    // the object that createRetrofit returns, to get the service interface.
    return NetworkModule2.createRetrofit(context.getString(R.string.frontback_reactions_api), httpClient, converter)
        .create(FrontbackReactionsService.class);
  }

  public ReactionRepository buildAssetsRepository(Context context, FrontbackReactionsService service, StorIOSQLite cache, S3Uploader assetsConfig, Analytics assetsStore, CurrentUserManager preferences) {
    // The frontback_assets_api resource string is read at build time and passed last. Context is
    // used only for this lookup and is not handed to the repository.
    return new ReactionRepository(service, cache, assetsConfig, assetsStore, preferences, context.getString(R.string.frontback_assets_api));
  }
}
