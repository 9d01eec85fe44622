/*
 * Dagger factory that builds a GetUpdatedLicensesUseCase from a map of string keys to LibraryItem
 * lists. get() pulls the map from the held provider on every call and passes it to newInstance, so
 * the provider decides whether that map is shared or rebuilt. create is the static entry point for
 * wiring the factory to a provider.
 */
package com.dorderio.app.domain;

import com.dorderio.app.model.LibraryItem;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class GetUpdatedLicensesUseCaseFactory implements Factory<GetUpdatedLicensesUseCase> {
  public final Provider<Map<String, ? extends List<LibraryItem>>> licensesProvider;

  public GetUpdatedLicensesUseCaseFactory(
      Provider<Map<String, ? extends List<LibraryItem>>> licensesProvider) {
    this.licensesProvider = licensesProvider;
  }

  @Override
  public GetUpdatedLicensesUseCase get() {
    return newInstance(licensesProvider.get());
  }

  public static GetUpdatedLicensesUseCaseFactory create(
      Provider<Map<String, ? extends List<LibraryItem>>> licensesProvider) {
    return new GetUpdatedLicensesUseCaseFactory(licensesProvider);
  }

  /**
   * Builds the use case directly from a map the caller already holds, with no provider involved.
   */
  public static GetUpdatedLicensesUseCase newInstance(
      Map<String, ? extends List<LibraryItem>> licens) {
    return new GetUpdatedLicensesUseCase(licens);
  }
}
