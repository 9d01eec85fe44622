package com.dorderio.app;

import b9.b_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import kotlinx.coroutines.CoroutineScope;

/**
 * Assigns LandingActivity's applicationScope, formatsRepository and userRepository fields, each
 * from its own provider.
 */
@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class LandingActivityMembersInjector implements h6.g_2<LandingActivity> {
  public final b9.c_2<CoroutineScope> applicationScopeProvider;

  public final b9.c_2<FormatsRepository> formatsRepositoryProvider;

  public final b9.c_2<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers; nothing is obtained from them until injectMembers runs.
   */
  public LandingActivityMembersInjector(b9.c_2<CoroutineScope> applicationScopeProvider,
      b9.c_2<FormatsRepository> formatsRepositoryProvider,
      b9.c_2<UserRepository> userRepositoryProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * The three provider types differ, so swapped arguments fail to compile.
   */
  public static h6.g_2<LandingActivity> create(b9.c_2<CoroutineScope> applicationScopeProvider,
      b9.c_2<FormatsRepository> formatsRepositoryProvider,
      b9.c_2<UserRepository> userRepositoryProvider) {
    return new LandingActivityMembersInjector(applicationScopeProvider, formatsRepositoryProvider, userRepositoryProvider);}

  /**
   * This field takes the CoroutineScope bound under the name "ApplicationScope", not an unnamed
   * one.
   */
  @b_2("ApplicationScope")
  @InjectedFieldSignature("com.dorderio.app.LandingActivity.applicationScope")
  public static void injectApplicationScope(LandingActivity instance,
      CoroutineScope applicationScope) {instance.applicationScope = applicationScope;}

  @InjectedFieldSignature("com.dorderio.app.LandingActivity.formatsRepository")
  public static void injectFormatsRepository(LandingActivity instance,
      FormatsRepository formatsRepository) {instance.formatsRepository = formatsRepository;}

  @InjectedFieldSignature("com.dorderio.app.LandingActivity.userRepository")
  public static void injectUserRepository(LandingActivity instance, UserRepository userRepository) {instance.userRepository = userRepository;}

  @Override
  public void injectMembers(LandingActivity instance) {
    // Fields are set in this order; if a provider's get() throws, the fields after it stay unset.
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }
}
