/*
 * Fills the userRepository field of a BrandKitFields fragment. The injector holds a Provider, and
 * each injectMembers call asks it for an instance and hands it to the static setter, which writes
 * the field directly. The setter is also usable on its own when the caller already holds a
 * repository.
 */
package com.dorderio.app.fragments.library;

import javax.inject.Provider;

import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class BrandKitFields_MembersInjector implements MembersInjector<BrandKitFields> {
    public final Provider<UserRepository> userRepositoryProvider;

    public BrandKitFields_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
        this.userRepositoryProvider = userRepositoryProvider;
    }

    /**
     * Factory used by Dagger's generated code; it is equivalent to calling the constructor with
     * the same provider.
     */
    public static MembersInjector<BrandKitFields> create(Provider<UserRepository> userRepositoryProvider) {
        return new BrandKitFields_MembersInjector(userRepositoryProvider);
    }

    /**
     * Calls get() once per injection, so whether two fragments share one repository depends on the
     * provider's scope, not on this class.
     */
    @Override
    public void injectMembers(BrandKitFields instance) {
        injectUserRepository(instance, userRepositoryProvider.get());
    }

    /**
     * Assigns the field directly, so the field must stay non-private and in this package; the
     * annotation names the exact field being set.
     */
    @InjectedFieldSignature("com.dorderio.app.fragments.library.BrandKitFields.userRepository")
    public static void injectUserRepository(BrandKitFields instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
