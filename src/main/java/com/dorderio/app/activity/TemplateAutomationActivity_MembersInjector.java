/*
 * Dagger members injector for TemplateAutomationActivity. It holds providers for Repository and
 * UserRepository. injectMembers asks each provider for an instance and writes it into the
 * activity's matching field, repository first and then userRepository. The static setters can also
 * assign a single field directly, and they overwrite whatever the field held.
 */
package com.dorderio.app.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
@QualifierMetadata
public final class TemplateAutomationActivity_MembersInjector implements MembersInjector<TemplateAutomationActivity> {
  /**
   * Providers are only stored here; nothing is fetched from them until injectMembers runs.
   */
  public final Provider<Repository> repositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public TemplateAutomationActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Static factory that only wraps the constructor and keeps the same argument order.
   */
  public static MembersInjector<TemplateAutomationActivity> create(
      Provider<Repository> repositoryProvider, Provider<UserRepository> userRepositoryProvider) {
    return new TemplateAutomationActivity_MembersInjector(repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(TemplateAutomationActivity instance) {
    // Each call gets fresh values from both providers; whether repeated calls return the same
    // objects depends on the providers.
    injectRepository(instance, repositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.TemplateAutomationActivity.repository")
  public static void injectRepository(TemplateAutomationActivity instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.TemplateAutomationActivity.userRepository")
  public static void injectUserRepository(TemplateAutomationActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
