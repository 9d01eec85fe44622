/*
 * Yields a second CacheFile binding, this one from DataModule.provideGoogleFontsFile. It takes the
 * same inputs as CacheFileFactory, the application Context and an AppConfig, both pulled from
 * providers at the moment get() runs. The Named entry in its qualifier metadata keeps the two
 * CacheFile bindings apart.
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
public final class CacheFileWithDirFactory implements Factory<CacheFile> {
  // Module instance whose provideGoogleFontsFile does the actual work; this class adds nothing
  // beyond the null check.
  public final DataModule module;

  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  public CacheFileWithDirFactory(DataModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public CacheFile get() {
    return cacheFileWithDir(module, contextProvider.get(), appConfigProvider.get());
  }

  public static CacheFileWithDirFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppConfig> appConfigProvider) {
    return new CacheFileWithDirFactory(module, contextProvider, appConfigProvider);
  }

  public static CacheFile cacheFileWithDir(DataModule instance, Context context,
      AppConfig appConfig) {
    // checkNotNullFromProvides turns a null CacheFile into a NullPointerException when the binding
    // is resolved.
    return Preconditions.checkNotNullFromProvides(instance.provideGoogleFontsFile(context, appConfig));
  }
}
