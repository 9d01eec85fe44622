/*
 * An OkHttp interceptor that hands each request chain to Dorderio$initHttpClients$1.interceptChain
 * and returns its Response as is.
 */
package com.dorderio.app;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DorderioInterceptor implements Interceptor {
  public DorderioInterceptor() {}

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    return Dorderio$initHttpClients$1.interceptChain(chain);
  }

  public DorderioInterceptor(int i) {}
}
