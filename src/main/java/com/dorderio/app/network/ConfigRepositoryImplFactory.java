/*
 * Supplies ConfigRepositoryImpl instances to Dagger's graph from five providers: a CacheFile, the
 * ApiService held as session, AppConfig settings, ConfigRepositoryProperties as the local store,
 * and SharedPreferences. The constructor and create only store the providers. get() resolves them
 * and passes the results to newInstance, the one place the ConfigRepositoryImpl constructor is
 * called.
 */
package com.dorderio.app.network;

import android.content.SharedPreferences;

import app.di.AppConfig;

import com.dorderio.app.network.model.CacheFile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class ConfigRepositoryImplFactory implements Factory<ConfigRepositoryImpl> {
  public final Provider<CacheFile> cacheFileProvider;

  public final Provider<ApiService> sessionProvider;

  public final Provider<AppConfig> settingsProvider;

  public final Provider<ConfigRepositoryProperties> localStoreProvider;

  public final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfigRepositoryImplFactory(Provider<CacheFile> cacheFileProvider,
      Provider<ApiService> sessionProvider, Provider<AppConfig> settingsProvider,
      Provider<ConfigRepositoryProperties> localStoreProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.cacheFileProvider = cacheFileProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.localStoreProvider = localStoreProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ConfigRepositoryImpl get() {
    // Provider values are fetched once per call, in constructor-argument order. A failing provider
    // stops the build before the later ones run, and nothing is cached between calls.
    return newInstance(cacheFileProvider.get(), sessionProvider.get(), settingsProvider.get(), localStoreProvider.get(), sharedPreferencesProvider.get());
  }

  public static ConfigRepositoryImplFactory create(Provider<CacheFile> cacheFileProvider,
      Provider<ApiService> sessionProvider, Provider<AppConfig> settingsProvider,
      Provider<ConfigRepositoryProperties> localStoreProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfigRepositoryImplFactory(cacheFileProvider, sessionProvider, settingsProvider, localStoreProvider, sharedPreferencesProvider);
  }

  /**
   * Lets callers that already hold the five dependencies build a repository without providers. The
   * arguments are forwarded unchanged and in the same order.
   */
  public static ConfigRepositoryImpl newInstance(CacheFile cacheFile, ApiService session,
      AppConfig settings, ConfigRepositoryProperties localStore,
      SharedPreferences sharedPreferences) {
    return new ConfigRepositoryImpl(cacheFile, session, settings, localStore, sharedPreferences);
  }
}
