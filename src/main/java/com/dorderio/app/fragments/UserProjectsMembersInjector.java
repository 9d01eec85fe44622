package com.dorderio.app.fragments;

import b9.b_2;
import b9.c_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import h6.g_2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fills the four injectable fields of a UserProjects instance from the providers given at
 * construction and keeps no other state.
 */
@dagger.internal.e_2
@QualifierMetadata("javax.inject.Named")
public final class UserProjectsMembersInjector implements g_2<UserProjects> {
  public final c_2<CoroutineScope> appScopeProvider;

  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public final c_2<SizeRepository> sizeRepositoryProvider;

  public final c_2<UserRepository> usersRepositoryProvider;

  public UserProjectsMembersInjector(c_2<CoroutineScope> appScopeProvider,
      c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider,
      c_2<UserRepository> usersRepositoryProvider) {
    this.appScopeProvider = appScopeProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  /**
   * Static factory that forwards its four arguments to the constructor in the same order.
   */
  public static g_2<UserProjects> create(c_2<CoroutineScope> appScopeProvider,
      c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider,
      c_2<UserRepository> usersRepositoryProvider) {
    return new UserProjectsMembersInjector(appScopeProvider, formatsRepositoryProvider, sizeRepositoryProvider, usersRepositoryProvider);
  }

  @Override
  public void injectMembers(UserProjects instance) {
    // get() is called again for every instance injected; whether instances share one object
    // depends on each provider. If a get() throws, the fields after it stay unset.
    injectAppScope(instance, appScopeProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectUsersRepository(instance, usersRepositoryProvider.get());
  }

  /**
   * The InjectedFieldSignature string must name the exact field written below, so renaming
   * UserProjects.appScope means updating it too.
   */
  @b_2("ApplicationScope")
  @InjectedFieldSignature("com.dorderio.app.fragments.UserProjects.appScope")
  public static void injectAppScope(UserProjects instance, CoroutineScope appScope) {
    // This is a direct field write, so the field in UserProjects must not be private.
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
