/*
 * Fills four fields of a UserProjects instance, an application coroutine scope and three
 * repositories, from providers given at construction. create and the constructor only store the
 * providers. injectMembers asks each provider for a value when it is called and hands that value
 * to a static setter, one setter per field. The setters are public and static, so a caller that
 * already holds a value can assign a single field without building the injector.
 */
package com.dorderio.app.fragments;

import javax.inject.Named;
import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

@dagger.internal.DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class UserProjectsMembersInjector implements MembersInjector<UserProjects> {
  /**
   * Supplies the CoroutineScope qualified as "ApplicationScope", matching the qualifier on
   * injectAppScope.
   */
  public final Provider<CoroutineScope> appScopeProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  public final Provider<UserRepository> usersRepositoryProvider;

  public UserProjectsMembersInjector(Provider<CoroutineScope> appScopeProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<UserRepository> usersRepositoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  public static MembersInjector<UserProjects> create(Provider<CoroutineScope> appScopeProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<UserRepository> usersRepositoryProvider) {
    return new UserProjectsMembersInjector(appScopeProvider, formatsRepositoryProvider, sizeRepositoryProvider, usersRepositoryProvider);
  }

  @Override
  public void injectMembers(UserProjects instance) {
    // Fields are set in this fixed order; if a provider throws, the sequence stops and the later
    // fields stay unset.
    injectAppScope(instance, appScopeProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectUsersRepository(instance, usersRepositoryProvider.get());
  }

  /**
   * The Named qualifier records that the scope bound under "ApplicationScope" is the one expected
   * here; the setter itself only assigns the field.
   */
  @Named("ApplicationScope")
  @InjectedFieldSignature("com.dorderio.app.fragments.UserProjects.appScope")
  public static void injectAppScope(UserProjects instance, CoroutineScope appScope) {
    instance.appScope = appScope;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.UserProjects.formatsRepository")
  public static void injectFormatsRepository(UserProjects instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.UserProjects.sizeRepository")
  public static void injectSizeRepository(UserProjects instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.UserProjects.usersRepository")
  public static void injectUsersRepository(UserProjects instance, UserRepository usersRepository) {
    instance.usersRepository = usersRepository;
  }
}
