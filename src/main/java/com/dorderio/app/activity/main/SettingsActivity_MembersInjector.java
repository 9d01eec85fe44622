package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets userRepository and repository on a SettingsActivity by direct assignment, so both fields
 * must stay visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class SettingsActivity_MembersInjector implements g_2<SettingsActivity> {
  public final c_2<UserRepository> userRepositoryProvider;

  public final c_2<Repository> repositoryProvider;

  public SettingsActivity_MembersInjector(c_2<UserRepository> userRepositoryProvider,
      c_2<Repository> repositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static g_2<SettingsActivity> create(
      c_2<UserRepository> userRepositoryProvider, c_2<Repository> repositoryProvider) {
    return new SettingsActivity_MembersInjector(userRepositoryProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // The user repository is fetched first here; if its get() throws, repository is never set.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Each signature string must name the field its method assigns.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.SettingsActivity.userRepository")
  public static void injectUserRepository(SettingsActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.SettingsActivity.repository")
  public static void injectRepository(SettingsActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
