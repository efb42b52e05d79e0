/*
 * Each enum constant builds an OkHttpClient with a 5 s connect timeout and 10 s write and read
 * timeouts, then clones it with retry on connection failure turned off. getClient returns that
 * clone from NETPPROVIDER.
 */
package com.android.jushicloud.callback;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public enum HttpClientHolder {
  NETPPROVIDER,
  OkHttpClientProvider;

  private final OkHttpClient baseClient = new OkHttpClient();
  private final OkHttpClient retryClient;

  HttpClientHolder() {
    baseClient.setConnectTimeout(5, TimeUnit.SECONDS);
    baseClient.setWriteTimeout(10, TimeUnit.SECONDS);
    baseClient.setReadTimeout(10, TimeUnit.SECONDS);

    // The timeouts set above carry over into the clone, and the retry setting below affects only
    // the clone.
    retryClient = baseClient.clone();

    // The shared client does not retry on connection failure.
    retryClient.setRetryOnConnectionFailure(false);
  }

  public static OkHttpClient getClient(){
    return NETPPROVIDER.retryClient;
  }
}
