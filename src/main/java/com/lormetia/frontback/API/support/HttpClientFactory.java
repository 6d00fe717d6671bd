/*
 * Builds an OkHttpClient from the given builder without adding any settings.
 */
package com.lormetia.frontback.API.support;

import okhttp3.OkHttpClient;

public class HttpClientFactory {
  public static OkHttpClient buildClient(OkHttpClient.Builder builder) {
    return builder.build();
  }
}
