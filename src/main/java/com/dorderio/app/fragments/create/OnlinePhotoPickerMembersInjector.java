/*
 * Fills four fields of an OnlinePhotoPicker instance: size and design repositories, a
 * search-options use case typed to Media, and a use case for updated licenses. Providers are
 * stored when create or the constructor runs. injectMembers asks each provider for a value only
 * when it is called and passes each value to its own public static setter. Callers that already
 * hold a value can use these setters to set a single field.
 */
package com.dorderio.app.fragments.create;

import javax.inject.Provider;

import com.dorderio.app.domain.GetUpdatedLicensesUseCase;
import com.dorderio.app.domain.SearchOptionsUseCase;
import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.Media;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata
public final class OnlinePhotoPickerMembersInjector implements dagger.MembersInjector<OnlinePhotoPicker> {
  public final Provider<SizeRepository> sizeRepositoryProvider;

  public final Provider<DesignRepository> designRepositoryProvider;

  /**
   * Its generic argument must be Media, matching the parameter type of injectSearchOptionsUseCase.
   */
  public final Provider<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider;

  public final Provider<GetUpdatedLicensesUseCase> getUpdatedLicensesUseCaseProvider;

  public OnlinePhotoPickerMembersInjector(Provider<SizeRepository> sizeRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider,
      Provider<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider,
      Provider<GetUpdatedLicensesUseCase> getUpdatedLicensesUseCaseProvider) {
    // Each provider is stored as given; none is called until injectMembers runs.
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
    this.searchOptionsUseCaseProvider = searchOptionsUseCaseProvider;
    this.getUpdatedLicensesUseCaseProvider = getUpdatedLicensesUseCaseProvider;
  }

  public static dagger.MembersInjector<OnlinePhotoPicker> create(
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider,
      Provider<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider,
      Provider<GetUpdatedLicensesUseCase> getUpdatedLicensesUseCaseProvider) {
    // Returns a new injector on each call; the argument order mirrors the constructor.
    return new OnlinePhotoPickerMembersInjector(sizeRepositoryProvider, designRepositoryProvider, searchOptionsUseCaseProvider, getUpdatedLicensesUseCaseProvider);
  }

  @Override
  public void injectMembers(OnlinePhotoPicker instance) {
    // Order is size, design, search options, licenses; a throwing provider leaves the later fields
    // unset.
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectDesignRepository(instance, designRepositoryProvider.get());
    injectSearchOptionsUseCase(instance, searchOptionsUseCaseProvider.get());
    injectGetUpdatedLicensesUseCase(instance, getUpdatedLicensesUseCaseProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.designRepository")
  public static void injectDesignRepository(OnlinePhotoPicker instance,
      DesignRepository designRepository) {
    instance.designRepository = designRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.getUpdatedLicensesUseCase")
  public static void injectGetUpdatedLicensesUseCase(OnlinePhotoPicker instance,
      GetUpdatedLicensesUseCase getUpdatedLicensesUseCase) {
    // Writes the value as passed, including null.
    instance.getUpdatedLicensesUseCase = getUpdatedLicensesUseCase;
  }

  /**
   * Takes SearchOptionsUseCase<Media>, so the provider and the setter share one parameterized
   * type; a use case for another element type would not compile here.
   */
  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.searchOptionsUseCase")
  public static void injectSearchOptionsUseCase(OnlinePhotoPicker instance,
      SearchOptionsUseCase<Media> searchOptionsUseCase) {
    instance.searchOptionsUseCase = searchOptionsUseCase;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.sizeRepository")
  public static void injectSizeRepository(OnlinePhotoPicker instance,
      SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
