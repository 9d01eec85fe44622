/*
 * Produces a FragmentScoped GetMediaMapUseCase by passing the Cache from cacheProvider to
 * DomainModule.provideGetMediaMapUseCase and null-checking the result. Cache is the type
 * AppModule.provideCache returns as Cache.INSTANCE.
 */
package app.di;

import com.dorderio.app.domain.GetMediaMapUseCase;
import com.dorderio.app.model.Cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class PurchaseUseCaseFactory implements Factory<GetMediaMapUseCase> {
  public final DomainModule module;

  public final javax.inject.Provider<Cache> cacheProvider;

  public PurchaseUseCaseFactory(DomainModule module, javax.inject.Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public GetMediaMapUseCase get() {
    // The Cache is pulled from its provider on each call. The use case is not stored, so each
    // get() asks the module again.
    return purchaseUseCase(module, cacheProvider.get());
  }

  public static PurchaseUseCaseFactory create(DomainModule module,
      javax.inject.Provider<Cache> cacheProvider) {
    return new PurchaseUseCaseFactory(module, cacheProvider);
  }

  /**
   * Static path that skips the provider.
   */
  public static GetMediaMapUseCase purchaseUseCase(DomainModule instance, Cache cache) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetMediaMapUseCase(cache));
  }
}
