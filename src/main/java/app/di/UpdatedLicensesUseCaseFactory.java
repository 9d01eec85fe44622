/*
 * Provides a FragmentScoped GetUpdatedLicensesUseCase. get() reads the Cache from cacheProvider
 * and passes it to DomainModule.provideGetUpdatedLicensesUseCase, whose result is null-checked
 * before return. It mirrors PurchaseUseCaseFactory, differing only in the module method it calls
 * and the type it returns.
 */
package app.di;

import com.dorderio.app.domain.GetUpdatedLicensesUseCase;
import com.dorderio.app.model.Cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class UpdatedLicensesUseCaseFactory implements Factory<GetUpdatedLicensesUseCase> {
  public final DomainModule module;

  public final javax.inject.Provider<Cache> cacheProvider;

  public UpdatedLicensesUseCaseFactory(DomainModule module, javax.inject.Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public GetUpdatedLicensesUseCase get() {
    // Cache is resolved on each call; the factory holds only the module and the provider.
    return updatedLicensesUseCase(module, cacheProvider.get());
  }

  public static UpdatedLicensesUseCaseFactory create(DomainModule module,
      javax.inject.Provider<Cache> cacheProvider) {
    return new UpdatedLicensesUseCaseFactory(module, cacheProvider);
  }

  /**
   * Static route for code that already has a Cache.
   */
  public static GetUpdatedLicensesUseCase updatedLicensesUseCase(DomainModule instance,
      Cache cache) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetUpdatedLicensesUseCase(cache));
  }
}
