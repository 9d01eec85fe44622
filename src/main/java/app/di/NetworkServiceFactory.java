/*
 * Builds the ConfigService binding from five inputs: a CacheFile, an ApiService,
 * ConfigRepositoryProperties, an AppConfig and SharedPreferences, each through its own provider,
 * passed to NetworkModule.provideConfigRepository. These are the types that the cache-file
 * factories, NetworkClientFactory, NetworkConfigFactory, DispatchersFactory and PreferencesFactory
 * return. The provides call runs only after every input has been resolved, and its result is
 * null-checked.
 */
package app.di;

import android.content.SharedPreferences;

import com.dorderio.app.network.ApiService;
import com.dorderio.app.network.ConfigRepositoryProperties;
import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.model.CacheFile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class NetworkServiceFactory implements Factory<ConfigService> {
  public final NetworkModule module;

  public final javax.inject.Provider<CacheFile> cacheFileProvider;

  public final javax.inject.Provider<ApiService> apiServiceProvider;

  public final javax.inject.Provider<ConfigRepositoryProperties> configRepositoryPropertiesProvider;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  public final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public NetworkServiceFactory(NetworkModule module, javax.inject.Provider<CacheFile> cacheFileProvider,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<ConfigRepositoryProperties> configRepositoryPropertiesProvider,
      javax.inject.Provider<AppConfig> appConfigProvider, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.cacheFileProvider = cacheFileProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.configRepositoryPropertiesProvider = configRepositoryPropertiesProvider;
    this.appConfigProvider = appConfigProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ConfigService get() {
    // All five providers are queried in argument order on every call, and a provider that throws
    // stops the call before the module is reached. No result is held, so each get() asks
    // provideConfigRepository for a ConfigService again.
    return networkService(module, cacheFileProvider.get(), apiServiceProvider.get(), configRepositoryPropertiesProvider.get(), appConfigProvider.get(), sharedPreferencesProvider.get());
  }

  public static NetworkServiceFactory create(NetworkModule module,
      javax.inject.Provider<CacheFile> cacheFileProvider, javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<ConfigRepositoryProperties> configRepositoryPropertiesProvider,
      javax.inject.Provider<AppConfig> appConfigProvider,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
    return new NetworkServiceFactory(module, cacheFileProvider, apiServiceProvider, configRepositoryPropertiesProvider, appConfigProvider, sharedPreferencesProvider);
  }

  /**
   * Static entry point taking already-resolved inputs in the same order as
   * provideConfigRepository. All five parameter types differ, so a call with the arguments in the
   * wrong order fails to compile.
   */
  public static ConfigService networkService(NetworkModule instance, CacheFile cacheFile,
      ApiService apiService, ConfigRepositoryProperties configRepositoryProperties,
      AppConfig appConfig, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigRepository(cacheFile, apiService, configRepositoryProperties, appConfig, sharedPreferences));
  }
}
