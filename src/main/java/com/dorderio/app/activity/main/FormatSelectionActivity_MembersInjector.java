package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.Repository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets formatsRepository, repository and sizeRepository on a FormatSelectionActivity by direct
 * assignment, so those fields must stay visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class FormatSelectionActivity_MembersInjector implements g_2<FormatSelectionActivity> {
  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public final c_2<Repository> repositoryProvider;

  public final c_2<SizeRepository> sizeRepositoryProvider;

  public FormatSelectionActivity_MembersInjector(
      c_2<FormatsRepository> formatsRepositoryProvider, c_2<Repository> repositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static g_2<FormatSelectionActivity> create(
      c_2<FormatsRepository> formatsRepositoryProvider, c_2<Repository> repositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider) {
    return new FormatSelectionActivity_MembersInjector(formatsRepositoryProvider, repositoryProvider, 
        sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(FormatSelectionActivity instance) {
    // Each provider's get() runs on every call, in this order; if one throws, the fields after it
    // stay unset.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  /**
   * This field is formatsRepository, while ExportActivity's matching field is formatsRepo; each
   * signature string must match its own field.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.FormatSelectionActivity.formatsRepository")
  public static void injectFormatsRepository(FormatSelectionActivity instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.FormatSelectionActivity.repository")
  public static void injectRepository(FormatSelectionActivity instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.FormatSelectionActivity.sizeRepository")
  public static void injectSizeRepository(FormatSelectionActivity instance,
      SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
