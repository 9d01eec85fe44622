package com.dorderio.app.activity;

import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;
import dagger.internal.q_2;

import h6.g_2;

import b9.c_2;

@e_2
@q_2
public final class TemplateAutomationActivity_MembersInjector implements g_2<TemplateAutomationActivity> {
  public final c_2<Repository> repositoryProvider;

  public final c_2<UserRepository> userRepositoryProvider;

  public TemplateAutomationActivity_MembersInjector(c_2<Repository> repositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static g_2<TemplateAutomationActivity> create(
      c_2<Repository> repositoryProvider, c_2<UserRepository> userRepositoryProvider) {
    return new TemplateAutomationActivity_MembersInjector(repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(TemplateAutomationActivity instance) {
    // Repository is set before userRepository; each get() is called once per injectMembers call.
    injectRepository(instance, repositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Names the field this writes; keep it in step if the field is renamed.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.TemplateAutomationActivity.repository")
  public static void injectRepository(TemplateAutomationActivity instance, Repository repository) {
    // Writes the field directly, so it must stay non-private.
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.TemplateAutomationActivity.userRepository")
  public static void injectUserRepository(TemplateAutomationActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
