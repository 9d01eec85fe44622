/*
 * Supplies a FormatSelectionActivity with three dependencies: formats, a repository and sizes.
 * Providers are held from the constructor or create. injectMembers reads each provider once per
 * call, in declaration order, and passes the value to a static setter that assigns the field
 * directly, so each target field needs package or wider visibility.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.Repository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class FormatSelectionActivity_MembersInjector implements MembersInjector<FormatSelectionActivity> {
  /**
   * These are kept as providers rather than values, so a new get happens on every injectMembers
   * call.
   */
  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<Repository> repositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  public FormatSelectionActivity_MembersInjector(
      Provider<FormatsRepository> formatsRepositoryProvider, Provider<Repository> repositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static MembersInjector<FormatSelectionActivity> create(
      Provider<FormatsRepository> formatsRepositoryProvider, Provider<Repository> repositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider) {
    return new FormatSelectionActivity_MembersInjector(formatsRepositoryProvider, repositoryProvider, 
        sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(FormatSelectionActivity instance) {
    // Formats come first, then repository, then size; a failure in one get leaves the later fields
    // untouched for that call.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.FormatSelectionActivity.formatsRepository")
  public static void injectFormatsRepository(FormatSelectionActivity instance,
      FormatsRepository formatsRepository) {
    // Any value, null included, is assigned without checks, so this setter can be called on its
    // own to replace one field.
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
