/*
 * Adapts ServicesModule.provideCredentialsProvider to Dagger's Factory interface, with the Context
 * as its only input.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the AWSCredentialsProvider from ServicesModule. Every get() looks up Context again and calls
 * provideAwsCredentials; nothing is cached here.
 */
public final class ProvideAwsCredentialsFactory implements Factory<AWSCredentialsProvider> {
  private final ServicesModule module;
  private final Provider<Context> context;

  /**
   * The asserts check for null only when assertions are enabled; otherwise a null argument is kept
   * and fails later, in get().
   */
  public ProvideAwsCredentialsFactory(
      ServicesModule module,
      Provider<Context> context) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
  }

  @Override
  public AWSCredentialsProvider get() {
    return provideAwsCredentials();
  }

  public AWSCredentialsProvider provideAwsCredentials() {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideCredentialsProvider(context.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AWSCredentialsProvider> create(
      ServicesModule module,
      Provider<Context> context) {
    return new ProvideAwsCredentialsFactory(module, context);
  }
}
