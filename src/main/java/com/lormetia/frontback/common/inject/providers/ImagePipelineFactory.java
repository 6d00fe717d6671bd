/*
 * Builds the Fresco ImagePipelineConfig. get() takes a Context and an OkHttpClient from their
 * providers and passes them to NetworkModule.provideImagePipeline. Image downloads therefore run
 * over that OkHttp client, with a disk cache and downsampling turned on.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ImagePipelineFactory implements Factory<com.facebook.imagepipeline.core.ImagePipelineConfig> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> clientProvider;

  public ImagePipelineFactory(NetworkModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  /**
   * The client is read at call time, so the pipeline uses whichever OkHttpClient the provider
   * returns then, including any interceptors it carries.
   */
  @Override public com.facebook.imagepipeline.core.ImagePipelineConfig get() {
    return Preconditions.checkNotNull(
        module.provideImagePipeline(contextProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.facebook.imagepipeline.core.ImagePipelineConfig> create(NetworkModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    return new ImagePipelineFactory(module, contextProvider, clientProvider);
  }
}
