/*
 * Creates the Retrofit-backed FrontbackGroupService through GroupsModule.provideGroupService.
 * get() pulls a Context, an OkHttpClient and a Converter.Factory. The module then reads the API
 * base URL from the frontback_api string resource using that Context, and asks
 * NetworkModule2.createRetrofit for a Retrofit instance that implements the interface.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.groups.api.FrontbackGroupService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class GroupServiceFactory implements Factory<FrontbackGroupService> {
  private final GroupsModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Converter.Factory> converterProvider;

  public GroupServiceFactory(GroupsModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  /**
   * The three providers are read on each call, so the Context and client used are those current at
   * the time of the call; a null service triggers NullPointerException.
   */
  @Override public FrontbackGroupService get() {
    return Preconditions.checkNotNull(
        module.provideGroupService(contextProvider.get(), clientProvider.get(), converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FrontbackGroupService> create(GroupsModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterProvider) {
    return new GroupServiceFactory(module, contextProvider, clientProvider, converterProvider);
  }
}
