package com.dorderio.app.fragments.create;

import b9.c_2;

import com.dorderio.app.domain.GetUpdatedLicensesUseCase;
import com.dorderio.app.domain.SearchOptionsUseCase;
import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.Media;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.e_2;

/**
 * Fills four fields of OnlinePhotoPicker, two repositories and two use cases, from providers held
 * for this injector's lifetime.
 */
@e_2
@QualifierMetadata
public final class OnlinePhotoPickerMembersInjector implements h6.g_2<OnlinePhotoPicker> {
  public final c_2<SizeRepository> sizeRepositoryProvider;

  public final c_2<DesignRepository> designRepositoryProvider;

  /**
   * The type argument Media must match the declared type of the field in OnlinePhotoPicker, so a
   * use case for another element type cannot be supplied here.
   */
  public final c_2<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider;

  public final c_2<GetUpdatedLicensesUseCase> getUpdatedLicensesUseCaseProvider;

  public OnlinePhotoPickerMembersInjector(c_2<SizeRepository> sizeRepositoryProvider,
      c_2<DesignRepository> designRepositoryProvider,
      c_2<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider,
      c_2<GetUpdatedLicensesUseCase> getUpdatedLicensesUseCaseProvider) {
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
    this.searchOptionsUseCaseProvider = searchOptionsUseCaseProvider;
    this.getUpdatedLicensesUseCaseProvider = getUpdatedLicensesUseCaseProvider;
  }

  public static h6.g_2<OnlinePhotoPicker> create(
      c_2<SizeRepository> sizeRepositoryProvider,
      c_2<DesignRepository> designRepositoryProvider,
      c_2<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider,
      c_2<GetUpdatedLicensesUseCase> getUpdatedLicensesUseCaseProvider) {
    return new OnlinePhotoPickerMembersInjector(sizeRepositoryProvider, designRepositoryProvider, searchOptionsUseCaseProvider, getUpdatedLicensesUseCaseProvider);
  }

  @Override
  public void injectMembers(OnlinePhotoPicker instance) {
    // Repositories are assigned before the use cases. If any get() throws, every later field stays
    // unassigned for this instance.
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

  /**
   * The InjectedFieldSignature string must name the exact field written below, so renaming
   * OnlinePhotoPicker.getUpdatedLicensesUseCase means updating it too.
   */
  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.getUpdatedLicensesUseCase")
  public static void injectGetUpdatedLicensesUseCase(OnlinePhotoPicker instance,
      GetUpdatedLicensesUseCase getUpdatedLicensesUseCase) {
    instance.getUpdatedLicensesUseCase = getUpdatedLicensesUseCase;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.searchOptionsUseCase")
  public static void injectSearchOptionsUseCase(OnlinePhotoPicker instance,
      SearchOptionsUseCase<Media> searchOptionsUseCase) {
    instance.searchOptionsUseCase = searchOptionsUseCase;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.OnlinePhotoPicker.sizeRepository")
  public static void injectSizeRepository(OnlinePhotoPicker instance,
      SizeRepository sizeRepository) {
    // Every setter here writes the field directly, so these OnlinePhotoPicker fields must not be
    // private.
    instance.sizeRepository = sizeRepository;
  }
}
