/*
 * Pulls a formats repository, a repository and a size repository from three providers and writes
 * them into an ExportActivity. The providers are captured when the injector is built, through
 * create or directly, and nothing is read from them until injectMembers runs. Each injection reads
 * every provider once, in a fixed order, and hands each write to a static setter for that field,
 * which can also be called alone.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.Repository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

/**
 * Sets formatsRepository, repository and sizeRepository on an ExportActivity by direct assignment, so
 * those fields must stay visible to this package.
 */
@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class ExportActivity_MembersInjector implements MembersInjector<ExportActivity> {
  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<Repository> repositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  /**
   * Arguments are stored in the order formats, repository, size, and create takes them in the same
   * order.
   */
  public ExportActivity_MembersInjector(Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<Repository> repositoryProvider, Provider<SizeRepository> sizeRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static MembersInjector<ExportActivity> create(
      Provider<FormatsRepository> formatsRepositoryProvider, Provider<Repository> repositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider) {
    return new ExportActivity_MembersInjector(formatsRepositoryProvider, repositoryProvider, 
        sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(ExportActivity instance) {
    // Fields are filled formats first, then repository, then size; if a get call throws, the
    // fields after it keep whatever they held before.
    injectFormatsRepo(instance, formatsRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.ExportActivity.formatsRepository")
  public static void injectFormatsRepo(ExportActivity instance,
      FormatsRepository formatsRepository) {
    // The setter is named injectFormatsRepo while the target field is formatsRepository, so
    // callers must use the shorter method name.
    instance.formatsRepository = formatsRepository;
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
