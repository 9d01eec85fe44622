package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets only userRepository on an EditProfileActivity by direct assignment, so that field must stay
 * visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class EditProfileActivity_MembersInjector implements g_2<EditProfileActivity> {
  public final c_2<UserRepository> userRepositoryProvider;

  public EditProfileActivity_MembersInjector(c_2<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static g_2<EditProfileActivity> create(
      c_2<UserRepository> userRepositoryProvider) {
    return new EditProfileActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * The signature string must name the assigned field; rename both together.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.EditProfileActivity.userRepository")
  public static void injectUserRepository(EditProfileActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
