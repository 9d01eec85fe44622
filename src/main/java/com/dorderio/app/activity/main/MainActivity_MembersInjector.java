package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets four fields on a MainActivity by direct assignment: repository, configRepository,
 * userRepository and formatsRepository. All four must stay visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class MainActivity_MembersInjector implements g_2<MainActivity> {
  public final c_2<Repository> repositoryProvider;

  public final c_2<ConfigService> configRepositoryProvider;

  public final c_2<UserRepository> userRepositoryProvider;

  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public MainActivity_MembersInjector(c_2<Repository> repositoryProvider,
      c_2<ConfigService> configRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider,
      c_2<FormatsRepository> formatsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
  }

  public static g_2<MainActivity> create(c_2<Repository> repositoryProvider,
      c_2<ConfigService> configRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider,
      c_2<FormatsRepository> formatsRepositoryProvider) {
    return new MainActivity_MembersInjector(repositoryProvider, configRepositoryProvider, 
        userRepositoryProvider, formatsRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider's get() runs on every call, in this order; if one throws, the fields after it
    // stay unset.
    injectRepository(instance, repositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
  }

  /**
   * Each signature string names the field its method assigns; rename the field and the string
   * together.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.MainActivity.repository")
  public static void injectRepository(MainActivity instance, Repository repository) {
    instance.repository = repository;
  }

  /**
   * The field configRepository holds a ConfigService, despite its name.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.MainActivity.configRepository")
  public static void injectConfigRepository(MainActivity instance,
      ConfigService configRepository) {
    instance.configRepository = configRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.MainActivity.userRepository")
  public static void injectUserRepository(MainActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.MainActivity.formatsRepository")
  public static void injectFormatsRepository(MainActivity instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }
}
