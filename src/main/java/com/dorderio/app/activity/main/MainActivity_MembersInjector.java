/*
 * Writes four dependencies into a MainActivity: a repository, a config service, a user repository
 * and a formats repository. The four providers are captured by create or the constructor and left
 * unread until injectMembers runs. That method calls get on each provider once per call and passes
 * the result to a matching static setter. The setters assign the fields directly, so each target
 * must be reachable from this package, and each setter can be called alone.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<ConfigService> configRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  /**
   * Constructor and create take the providers in one shared order; because their types all differ,
   * passing them in another order fails to compile.
   */
  public MainActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<ConfigService> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<Repository> repositoryProvider,
      Provider<ConfigService> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider) {
    return new MainActivity_MembersInjector(repositoryProvider, configRepositoryProvider, 
        userRepositoryProvider, formatsRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The order is repository, config, user, formats; a provider that throws stops the sequence,
    // and the remaining fields keep what they held.
    injectRepository(instance, repositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.MainActivity.repository")
  public static void injectRepository(MainActivity instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.MainActivity.configRepository")
  public static void injectConfigRepository(MainActivity instance,
      ConfigService configRepository) {
    // This config setter writes the field configRepository, whose value is typed as ConfigService.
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
