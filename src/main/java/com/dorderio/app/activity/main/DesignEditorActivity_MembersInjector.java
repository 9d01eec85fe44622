package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets repository, configRepository and userRepository on a DesignEditorActivity by direct
 * assignment, so those fields must stay visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class DesignEditorActivity_MembersInjector implements g_2<DesignEditorActivity> {
  public final c_2<Repository> repositoryProvider;

  public final c_2<ConfigService> configRepositoryProvider;

  public final c_2<UserRepository> userRepositoryProvider;

  public DesignEditorActivity_MembersInjector(c_2<Repository> repositoryProvider,
      c_2<ConfigService> configRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static g_2<DesignEditorActivity> create(c_2<Repository> repositoryProvider,
      c_2<ConfigService> configRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    return new DesignEditorActivity_MembersInjector(repositoryProvider, configRepositoryProvider, 
        userRepositoryProvider);
  }

  @Override
  public void injectMembers(DesignEditorActivity instance) {
    // Each provider's get() runs on every call, in this order; if one throws, the fields after it
    // stay unset.
    injectRepository(instance, repositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Each signature string names the field its method assigns; rename the field and the string
   * together.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.DesignEditorActivity.repository")
  public static void injectRepository(DesignEditorActivity instance, Repository repository) {
    instance.repository = repository;
  }

  /**
   * The field configRepository holds a ConfigService, despite its name.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.DesignEditorActivity.configRepository")
  public static void injectConfigRepository(DesignEditorActivity instance,
      ConfigService configRepository) {
    instance.configRepository = configRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.DesignEditorActivity.userRepository")
  public static void injectUserRepository(DesignEditorActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
