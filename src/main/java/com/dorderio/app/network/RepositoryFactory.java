/*
 * Supplies Repository instances to Dagger's graph from nine providers: a CoroutineScope, AppConfig
 * settings, ApiService as session, Gson, ConfigService, UserRepository, FormatsRepository, Cache
 * and CacheFile. The constructor and create only store the providers. get() later resolves each
 * one and passes the values straight to newInstance, which calls the Repository constructor.
 * Nothing is resolved until get() runs, so the nine dependencies need not be built when the
 * factory is made.
 */
package com.dorderio.app.network;

import app.di.AppConfig;

import com.dorderio.app.model.Cache;
import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.network.model.CacheFile;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class RepositoryFactory implements Factory<Repository> {
  public final Provider<CoroutineScope> coroutineScopeProvider;

  public final Provider<AppConfig> settingsProvider;

  public final Provider<ApiService> sessionProvider;

  public final Provider<Gson> gsonProvider;

  public final Provider<ConfigService> configServiceProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<Cache> cacheProvider;

  public final Provider<CacheFile> cacheFileProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public RepositoryFactory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AppConfig> settingsProvider, Provider<ApiService> sessionProvider,
      Provider<Gson> gsonProvider, Provider<ConfigService> configServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider, Provider<Cache> cacheProvider,
      Provider<CacheFile> cacheFileProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.gsonProvider = gsonProvider;
    this.configServiceProvider = configServiceProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.cacheProvider = cacheProvider;
    this.cacheFileProvider = cacheFileProvider;
  }

  @Override
  public Repository get() {
    // Resolves all nine providers in argument order on every call and builds a fresh Repository.
    // An exception from any provider aborts the call before later providers are read, and no
    // result is kept between calls.
    return newInstance(coroutineScopeProvider.get(), settingsProvider.get(), sessionProvider.get(), gsonProvider.get(), configServiceProvider.get(), userRepositoryProvider.get(), formatsRepositoryProvider.get(), cacheProvider.get(), cacheFileProvider.get());
  }

  public static RepositoryFactory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<AppConfig> settingsProvider, Provider<ApiService> sessionProvider,
      Provider<Gson> gsonProvider, Provider<ConfigService> configServiceProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider, Provider<Cache> cacheProvider,
      Provider<CacheFile> cacheFileProvider) {
    return new RepositoryFactory(coroutineScopeProvider, settingsProvider, sessionProvider, gsonProvider, configServiceProvider, userRepositoryProvider, formatsRepositoryProvider, cacheProvider, cacheFileProvider);
  }

  /**
   * Builds a Repository from already resolved values, bypassing the providers. The nine arguments
   * are forwarded to the Repository constructor in the order received.
   */
  public static Repository newInstance(CoroutineScope coroutineScope, AppConfig settings,
      ApiService session, Gson gson, ConfigService configService, UserRepository userRepository,
      FormatsRepository formatRepository, Cache cache, CacheFile cacheFile) {
    return new Repository(coroutineScope, settings, session, gson, configService, userRepository, formatRepository, cache, cacheFile);
  }
}
