/*
 * Builds GlobalErrorHandlerImpl objects for Dagger from two providers, one for the AppConfig and
 * one for a Long timeout. Each get call asks both providers again and hands their values to
 * newInstance, so any caching comes from the surrounding component rather than this class.
 */
package com.dorderio.app.ui;

import app.di.AppConfig;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class GlobalErrorHandlerImpl_Factory implements Factory<GlobalErrorHandlerImpl> {
  public final Provider<AppConfig> sessionProvider;

  public final Provider<Long> timeoutProvider;

  public GlobalErrorHandlerImpl_Factory(Provider<AppConfig> sessionProvider,
      Provider<Long> timeoutProvider) {
    this.sessionProvider = sessionProvider;
    this.timeoutProvider = timeoutProvider;
  }

  @Override
  public GlobalErrorHandlerImpl get() {
    // The Long from timeoutProvider is unboxed to long on this call, so a provider that returns
    // null throws NullPointerException here.
    return newInstance(sessionProvider.get(), timeoutProvider.get());
  }

  public static GlobalErrorHandlerImpl_Factory create(Provider<AppConfig> sessionProvider,
      Provider<Long> timeoutProvider) {
    return new GlobalErrorHandlerImpl_Factory(sessionProvider, timeoutProvider);
  }

  public static GlobalErrorHandlerImpl newInstance(AppConfig session, long timeout) {
    return new GlobalErrorHandlerImpl(session, timeout);
  }
}
