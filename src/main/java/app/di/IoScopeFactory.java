/*
 * Produces a CoroutineScope qualified as IOScope by handing the AppConfig from appConfigProvider
 * to DataModule.provideAppScope. Unlike the Singleton-scoped factories here, its scope metadata is
 * empty, and get() keeps nothing between calls.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata
@QualifierMetadata({
    "com.dorderio.app.di.IOScope",
    "javax.inject.Named"
})
@DaggerGenerated
public final class IoScopeFactory implements Factory<CoroutineScope> {
  public final DataModule module;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  public IoScopeFactory(DataModule module, javax.inject.Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public CoroutineScope get() {
    // The AppConfig is resolved on each call, so the scope is built from whatever that provider
    // returns at that moment.
    return ioScope(module, appConfigProvider.get());
  }

  public static IoScopeFactory create(DataModule module,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    return new IoScopeFactory(module, appConfigProvider);
  }

  // Throws if provideAppScope returns null.
  public static CoroutineScope ioScope(DataModule instance, AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppScope(appConfig));
  }
}
