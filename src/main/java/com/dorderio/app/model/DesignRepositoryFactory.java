/*
 * Builds DesignRepository instances for a Dagger graph from a supplied ApiService provider. Each
 * get call pulls a fresh ApiService from the provider and passes it to newInstance. This class
 * keeps no cached repository, so it returns a new object on every call.
 */
package com.dorderio.app.model;

import com.dorderio.app.network.ApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
public final class DesignRepositoryFactory implements Factory<DesignRepository> {
    public final Provider<ApiService> apiServiceProvider;

    public DesignRepositoryFactory(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    public static DesignRepositoryFactory create(Provider<ApiService> apiServiceProvider) {
        return new DesignRepositoryFactory(apiServiceProvider);
    }

    /**
     * Direct construction path, usable without a Provider.
     */
    public static DesignRepository newInstance(ApiService apiService) {
        return new DesignRepository(apiService);
    }

    @Override
    public DesignRepository get() {
        return newInstance(this.apiServiceProvider.get());
    }
}
