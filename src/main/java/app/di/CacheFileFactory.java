/*
 * Builds a CacheFile binding by passing the application Context and an AppConfig to
 * DataModule.provideAppConfigFile. Both inputs come from providers that are read only when get()
 * runs, context first and then appConfig, and the result is null-checked before it is returned.
 * The qualifier metadata lists a Named entry next to ApplicationContext, which lets this CacheFile
 * binding sit beside the one from CacheFileWithDirFactory.
 */
package app.di;

import android.content.Context;

import com.dorderio.app.network.model.CacheFile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class CacheFileFactory implements Factory<CacheFile> {
  // Shared with the other DataModule factories, and the module methods run on this instance.
  public final DataModule module;

  // Supplies the ApplicationContext-qualified Context; it is read anew on each get().
  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  public CacheFileFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public CacheFile get() {
    return cacheFile(module, contextProvider.get(), appConfigProvider.get());
  }

  public static CacheFileFactory create(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    return new CacheFileFactory(module, contextProvider, appConfigProvider);
  }

  // Static entry point that skips the providers; it throws if provideAppConfigFile returns null.
  public static CacheFile cacheFile(DataModule instance, Context context, AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppConfigFile(context, appConfig));
  }
}
