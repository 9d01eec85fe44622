/*
 * Makes SizeRepository instances for a Dagger graph from a preferences provider and an API
 * provider. get resolves both providers and passes them to newInstance in preferences-then-API
 * order. No instance is cached here, so each get call builds a new repository.
 */
package com.dorderio.app.model;

import android.content.SharedPreferences;

import com.dorderio.app.network.ApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The SharedPreferences input comes from a named binding, which picks which preferences store is
 * used.
 */
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
public final class SizeRepositoryFactory implements Factory<SizeRepository> {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<SharedPreferences> preferencesProvider;

    public SizeRepositoryFactory(Provider<SharedPreferences> preferencesProvider, Provider<ApiService> apiServiceProvider) {
        this.preferencesProvider = preferencesProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static SizeRepositoryFactory create(Provider<SharedPreferences> preferencesProvider, Provider<ApiService> apiServiceProvider) {
        return new SizeRepositoryFactory(preferencesProvider, apiServiceProvider);
    }

    /**
     * Positional construction; the argument order must follow the SizeRepository constructor.
     */
    public static SizeRepository newInstance(SharedPreferences preferences, ApiService apiService) {
        return new SizeRepository(preferences, apiService);
    }

    @Override
    public SizeRepository get() {
        // Preferences are resolved before the API service on each call.
        return newInstance(this.preferencesProvider.get(), this.apiServiceProvider.get());
    }
}
