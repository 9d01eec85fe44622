/*
 * Dagger members injector that fills the userRepository field of a UnitFilterPicker. create wraps
 * a provider, and injectMembers takes one UserRepository from it and assigns it through the static
 * injectUserRepository.
 */
package com.dorderio.app.widget;

import javax.inject.Provider;

import com.dorderio.app.network.UserRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class UserRepositoryMembersInjector implements MembersInjector<UnitFilterPicker> {
    public final Provider<UserRepository> userRepositoryProvider;

    public UserRepositoryMembersInjector(Provider<UserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @InjectedFieldSignature("com.dorderio.app.widget.UnitFilterPicker.userRepository")
    public static void injectUserRepository(UnitFilterPicker instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }

    public static MembersInjector<UnitFilterPicker> create(Provider<UserRepository> userRepositoryProvider) {
        return new UserRepositoryMembersInjector(userRepositoryProvider);
    }

    @Override // MembersInjector
    public void injectMembers(UnitFilterPicker instance) {
        // Provider.get runs on every injection, so whether pickers share one repository depends on
        // how the provider is bound.
        injectUserRepository(instance, this.userRepositoryProvider.get());
    }
}
