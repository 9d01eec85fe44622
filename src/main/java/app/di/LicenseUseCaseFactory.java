/*
 * Supplies a FragmentScoped TimestampRecorder by passing the Config from configProvider to
 * DomainModule.provideGetAppConfigUseCase, then null-checking the result. The Config is fetched on
 * every get() call rather than held, and the factory stores no TimestampRecorder.
 */
package app.di;

import com.dorderio.app.domain.TimestampRecorder;
import com.dorderio.core.base.Config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * FragmentScoped metadata ties this binding to a fragment-level Hilt component, not the Singleton
 * component used by the app-wide factories.
 */
@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class LicenseUseCaseFactory implements Factory<TimestampRecorder> {
  public final DomainModule module;

  public final javax.inject.Provider<Config> configProvider;

  public LicenseUseCaseFactory(DomainModule module, javax.inject.Provider<Config> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public TimestampRecorder get() {
    return licenseUseCase(module, configProvider.get());
  }

  public static LicenseUseCaseFactory create(DomainModule module,
      javax.inject.Provider<Config> configProvider) {
    return new LicenseUseCaseFactory(module, configProvider);
  }

  /**
   * Static route for callers that have already resolved Config.
   */
  public static TimestampRecorder licenseUseCase(DomainModule instance, Config config) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetAppConfigUseCase(config));
  }
}
