/*
 * Gives a SettingsActivity its user repository and repository. The providers come in through
 * create or the constructor, with the user provider first. injectMembers reads each provider once
 * and passes the value to a static setter that assigns the field.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<Repository> repositoryProvider;

  public SettingsActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<Repository> repositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<UserRepository> userRepositoryProvider, Provider<Repository> repositoryProvider) {
    return new SettingsActivity_MembersInjector(userRepositoryProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The user repository is set before the repository; if the first get throws, the repository is
    // not assigned on this call and keeps its earlier value.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.SettingsActivity.userRepository")
  public static void injectUserRepository(SettingsActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.SettingsActivity.repository")
  public static void injectRepository(SettingsActivity instance, Repository repository) {
    // Plain assignment, so the field must not be private, and any earlier value is replaced.
    instance.repository = repository;
  }
}
