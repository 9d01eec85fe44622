/*
 * Supplies the Named ErrorHandler binding from DataModule.provideErrorHandler, which takes the
 * AppConfig drawn from appConfigProvider on each get(). ErrorHandler is the same type
 * NetworkClientFactory takes as an input.
 */
package app.di;

import com.dorderio.app.ui.ErrorHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class UiComponentFactory implements Factory<ErrorHandler> {
  public final DataModule module;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  public UiComponentFactory(DataModule module, javax.inject.Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ErrorHandler get() {
    // No handler is cached in this factory; each call resolves AppConfig and invokes the module
    // again.
    return uiComponent(module, appConfigProvider.get());
  }

  public static UiComponentFactory create(DataModule module,
      javax.inject.Provider<AppConfig> appConfigProvider) {
    return new UiComponentFactory(module, appConfigProvider);
  }

  /**
   * Throws if provideErrorHandler returns null.
   */
  public static ErrorHandler uiComponent(DataModule instance, AppConfig appConfig) {
    return Preconditions.checkNotNullFromProvides(instance.provideErrorHandler(appConfig));
  }
}
