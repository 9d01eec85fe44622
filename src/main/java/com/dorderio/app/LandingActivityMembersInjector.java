/*
 * Fills three LandingActivity fields: a qualified CoroutineScope, a FormatsRepository and a
 * UserRepository. On each injectMembers call it reads each stored Provider once and assigns the
 * result through static per-field methods.
 */
package com.dorderio.app;


import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.network.UserRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Named;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class LandingActivityMembersInjector implements MembersInjector<LandingActivity> {
  public final Provider<CoroutineScope> applicationScopeProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public LandingActivityMembersInjector(Provider<CoroutineScope> applicationScopeProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<LandingActivity> create(Provider<CoroutineScope> applicationScopeProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new LandingActivityMembersInjector(applicationScopeProvider, formatsRepositoryProvider, userRepositoryProvider);}

  @Named("ApplicationScope")
  @InjectedFieldSignature("com.dorderio.app.LandingActivity.applicationScope")
  public static void injectApplicationScope(LandingActivity instance,
      CoroutineScope applicationScope) {instance.applicationScope = applicationScope;}

  @InjectedFieldSignature("com.dorderio.app.LandingActivity.formatsRepository")
  public static void injectFormatsRepository(LandingActivity instance,
      FormatsRepository formatsRepository) {instance.formatsRepository = formatsRepository;}

  @InjectedFieldSignature("com.dorderio.app.LandingActivity.userRepository")
  public static void injectUserRepository(LandingActivity instance, UserRepository userRepository) {instance.userRepository = userRepository;}

  /**
   * Keeps no flag: a second call reads all three providers again and overwrites the fields, so
   * limiting it to one run rests with the caller.
   */
  @Override
  public void injectMembers(LandingActivity instance) {
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }
}
