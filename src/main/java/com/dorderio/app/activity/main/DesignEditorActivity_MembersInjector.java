/*
 * Fills the three injected fields of a DesignEditorActivity from Dagger providers. A caller builds
 * it through create or the constructor with one provider per dependency, then calls injectMembers.
 * That method pulls one value from each provider in a fixed order and hands it to a static setter
 * that writes the field directly. Each setter can also be called alone to set a single field.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class DesignEditorActivity_MembersInjector implements MembersInjector<DesignEditorActivity> {
  /**
   * Providers are stored unread; get is called only inside injectMembers, once per field per call.
   */
  public final Provider<Repository> repositoryProvider;

  public final Provider<ConfigService> configRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public DesignEditorActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<ConfigService> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<DesignEditorActivity> create(Provider<Repository> repositoryProvider,
      Provider<ConfigService> configRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new DesignEditorActivity_MembersInjector(repositoryProvider, configRepositoryProvider, 
        userRepositoryProvider);
  }

  @Override
  public void injectMembers(DesignEditorActivity instance) {
    // The order is repository, then config, then user; a provider that throws stops the rest, so
    // later fields are not set on that call.
    injectRepository(instance, repositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.DesignEditorActivity.repository")
  public static void injectRepository(DesignEditorActivity instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.DesignEditorActivity.configService")
  public static void injectConfigRepository(DesignEditorActivity instance,
      ConfigService configRepository) {
    // The setter named for a config repository writes the configService field, which is the field
    // its InjectedFieldSignature records.
    instance.configService = configRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.DesignEditorActivity.userRepository")
  public static void injectUserRepository(DesignEditorActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
