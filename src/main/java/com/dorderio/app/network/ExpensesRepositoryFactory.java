/*
 * Supplies ExpensesRepository instances to Dagger's graph. get() reads the ApiService and
 * AppConfig providers given to the constructor or create, then passes both to newInstance, which
 * calls the ExpensesRepository constructor.
 */
package com.dorderio.app.network;

import app.di.AppConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class ExpensesRepositoryFactory implements Factory<ExpensesRepository> {
  public final Provider<ApiService> sessionProvider;

  public final Provider<AppConfig> settingsProvider;

  public ExpensesRepositoryFactory(Provider<ApiService> sessionProvider,
      Provider<AppConfig> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ExpensesRepository get() {
    // A new repository is built on each call; this factory stores only the two providers and no
    // instance.
    return newInstance(sessionProvider.get(), settingsProvider.get());
  }

  public static ExpensesRepositoryFactory create(Provider<ApiService> sessionProvider,
      Provider<AppConfig> settingsProvider) {
    return new ExpensesRepositoryFactory(sessionProvider, settingsProvider);
  }

  public static ExpensesRepository newInstance(ApiService session, AppConfig settings) {
    return new ExpensesRepository(session, settings);
  }
}
