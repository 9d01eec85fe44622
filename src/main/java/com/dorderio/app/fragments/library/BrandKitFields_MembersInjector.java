package com.dorderio.app.fragments.library;

import b9.c_2;

import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

@e_2
@dagger.internal.q_2
public final class BrandKitFields_MembersInjector implements g_2<BrandKitFields> {
    public final c_2<UserRepository> userRepositoryProvider;

    public BrandKitFields_MembersInjector(c_2<UserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static g_2<BrandKitFields> create(c_2<UserRepository> userRepositoryProvider) {
        return new BrandKitFields_MembersInjector(userRepositoryProvider);
    }

    @Override
    public void injectMembers(BrandKitFields instance) {
        // The provider is asked on every call, so each injection gets what it returns at that
        // moment.
        injectUserRepository(instance, userRepositoryProvider.get());
    }

    @InjectedFieldSignature("com.dorderio.app.fragments.library.BrandKitFields.userRepository")
    public static void injectUserRepository(BrandKitFields instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
