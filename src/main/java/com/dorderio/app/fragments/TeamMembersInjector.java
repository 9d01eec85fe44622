/*
 * Members injector for Team. injectMembers takes one UserRepository from the provider and assigns
 * it to the fragment's userRepository field through the static helper. Because the field is set
 * directly from this class, it must stay visible within the package. Each injection may receive a
 * new repository unless the provider shares one.
 */
package com.dorderio.app.fragments;

import com.dorderio.app.network.UserRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TeamMembersInjector implements MembersInjector<Team> {
  public final Provider<UserRepository> userRepositoryProvider;

  public TeamMembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<Team> create(Provider<UserRepository> userRepositoryProvider) {
    return new TeamMembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(Team instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.Team.userRepository")
  public static void injectUserRepository(Team instance, UserRepository userRepository) {
    // Plain field write with no null check, so a null from the provider is stored as is.
    instance.userRepository = userRepository;
  }
}
