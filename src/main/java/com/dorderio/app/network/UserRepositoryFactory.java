/*
 * Supplies UserRepository instances to Dagger's graph from three providers: a Context, the
 * ApiService as session, and AppConfig settings. Each time get() runs, it resolves the three in
 * that order and passes them to newInstance, which calls the UserRepository constructor. The
 * factory keeps no built instance.
 */
package com.dorderio.app.network;

import android.content.Context;

import app.di.AppConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "javax.inject.Named"
})
@DaggerGenerated
public final class UserRepositoryFactory implements Factory<UserRepository> {
  public final Provider<Context> contextProvider;

  public final Provider<ApiService> sessionProvider;

  public final Provider<AppConfig> settingsProvider;

  public UserRepositoryFactory(Provider<Context> contextProvider,
      Provider<ApiService> sessionProvider, Provider<AppConfig> settingsProvider) {
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserRepository get() {
    return newInstance(contextProvider.get(), sessionProvider.get(), settingsProvider.get());
  }

  public static UserRepositoryFactory create(Provider<Context> contextProvider,
      Provider<ApiService> sessionProvider, Provider<AppConfig> settingsProvider) {
    return new UserRepositoryFactory(contextProvider, sessionProvider, settingsProvider);
  }

  // Constructs a UserRepository directly from resolved values, so callers holding them can skip
  // the providers.
  public static UserRepository newInstance(Context context, ApiService session,
      AppConfig settings) {
    return new UserRepository(context, session, settings);
  }
}
