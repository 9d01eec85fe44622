package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.Repository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets formatsRepo, repository and sizeRepository on an ExportActivity by direct assignment, so
 * those fields must stay visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class ExportActivity_MembersInjector implements g_2<ExportActivity> {
  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public final c_2<Repository> repositoryProvider;

  public final c_2<SizeRepository> sizeRepositoryProvider;

  public ExportActivity_MembersInjector(c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<Repository> repositoryProvider, c_2<SizeRepository> sizeRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static g_2<ExportActivity> create(
      c_2<FormatsRepository> formatsRepositoryProvider, c_2<Repository> repositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider) {
    return new ExportActivity_MembersInjector(formatsRepositoryProvider, repositoryProvider, 
        sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(ExportActivity instance) {
    // Each provider's get() runs on every call, in this order; if one throws, the fields after it
    // stay unset.
    injectFormatsRepo(instance, formatsRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  /**
   * The field is formatsRepo, not formatsRepository as the provider and parameter say; the
   * signature string must match the field.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.ExportActivity.formatsRepo")
  public static void injectFormatsRepo(ExportActivity instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepo = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.ExportActivity.repository")
  public static void injectRepository(ExportActivity instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.ExportActivity.sizeRepository")
  public static void injectSizeRepository(ExportActivity instance,
      SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
