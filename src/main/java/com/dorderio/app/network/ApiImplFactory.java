/*
 * Builds ApiImpl objects for Dagger's graph from four stored providers: a Context, AppConfig
 * settings, an OkHttpClient and an ErrorHandler. get() pulls one value from each provider and
 * hands them to newInstance, which calls the ApiImpl constructor.
 */
package com.dorderio.app.network;

import android.content.Context;

import app.di.AppConfig;

import com.dorderio.app.ui.ErrorHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "javax.inject.Named"
})
@DaggerGenerated
public final class ApiImplFactory implements Factory<ApiImpl> {
  public final Provider<Context> contextProvider;

  public final Provider<AppConfig> settingsProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<ErrorHandler> uiProvider;

  public ApiImplFactory(Provider<Context> contextProvider, Provider<AppConfig> settingsProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ErrorHandler> uiProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.uiProvider = uiProvider;
  }

  // Builds a new ApiImpl on every call and keeps none. The providers are read left to right, so if
  // one throws, the later ones are never asked and no ApiImpl is made.
  @Override
  public ApiImpl get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), okHttpClientProvider.get(), uiProvider.get());
  }

  public static ApiImplFactory create(Provider<Context> contextProvider,
      Provider<AppConfig> settingsProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<ErrorHandler> uiProvider) {
    return new ApiImplFactory(contextProvider, settingsProvider, okHttpClientProvider, uiProvider);
  }

  public static ApiImpl newInstance(Context context, AppConfig settings, OkHttpClient okHttpClient,
      ErrorHandler ui) {
    return new ApiImpl(context, settings, okHttpClient, ui);
  }
}
