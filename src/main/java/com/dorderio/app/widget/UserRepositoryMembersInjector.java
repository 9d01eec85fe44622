package com.dorderio.app.widget;

import b9.c_2;

import com.dorderio.app.network.UserRepository;

import dagger.internal.j_2;

@dagger.internal.e_2
@dagger.internal.q_2
public final class UserRepositoryMembersInjector implements h6.g_2<UnitFilterPicker> {
    public final c_2<UserRepository> userRepositoryProvider;

    public UserRepositoryMembersInjector(c_2<UserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @j_2("com.dorderio.app.widget.UnitFilterPicker.userRepository")
    public static void injectUserRepository(UnitFilterPicker instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }

    public static h6.g_2<UnitFilterPicker> create(c_2<UserRepository> userRepositoryProvider) {
        return new UserRepositoryMembersInjector(userRepositoryProvider);
    }

    @Override // h6.g_2
    public void injectMembers(UnitFilterPicker instance) {
        // Reads the provider on every call, so each picker gets whatever the provider returns at
        // that moment.
        injectUserRepository(instance, this.userRepositoryProvider.get());
    }
}
