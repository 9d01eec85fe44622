/*
 * Sets the single userRepository field on an EditProfileActivity: create wraps the provider, and
 * injectMembers reads one value from it and hands it to the static setter.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class EditProfileActivity_MembersInjector implements MembersInjector<EditProfileActivity> {
  public final Provider<UserRepository> userRepositoryProvider;

  public EditProfileActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<EditProfileActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new EditProfileActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(EditProfileActivity instance) {
    // The provider is read once per injectMembers call.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.EditProfileActivity.userRepository")
  public static void injectUserRepository(EditProfileActivity instance,
      UserRepository userRepository) {
    // This is a direct assignment, so the userRepository field must not be private, and a null
    // passed here is stored unchanged.
    instance.userRepository = userRepository;
  }
}
