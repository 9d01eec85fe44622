/*
 * Makes VersionedEndpointsRepository instances for a Dagger graph from five providers: a named
 * string, a coroutine scope, app configuration, a Gson instance and the API service. The
 * constructor and create only keep the providers. Each get call resolves all five in that fixed
 * order and passes them to newInstance, which forwards them positionally to the repository
 * constructor. Since nothing is cached here, every get yields a distinct repository.
 */
package com.dorderio.app.model;

import app.di.AppConfig;

import com.dorderio.app.network.ApiService;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Two qualifiers apply: the string comes from a named binding and the coroutine scope from the
 * IOScope-qualified binding, so both must be supplied under those qualifiers.
 */
@QualifierMetadata({"javax.inject.Named", "com.dorderio.app.di.IOScope"})
@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
public final class VersionedEndpointsRepositoryFactory implements Factory<VersionedEndpointsRepository> {
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<AppConfig> appConfigProvider;
    // Scope the repository is given for its coroutine work; the qualifier decides which scope
    // instance is supplied.
    public final Provider<CoroutineScope> coroutineScopeProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<String> stringProvider;

    public VersionedEndpointsRepositoryFactory(Provider<String> stringProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<AppConfig> appConfigProvider, Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider) {
        this.stringProvider = stringProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.appConfigProvider = appConfigProvider;
        this.gsonProvider = gsonProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static VersionedEndpointsRepositoryFactory create(Provider<String> stringProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<AppConfig> appConfigProvider, Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider) {
        return new VersionedEndpointsRepositoryFactory(stringProvider, coroutineScopeProvider, appConfigProvider, gsonProvider, apiServiceProvider);
    }

    // Argument order mirrors the repository constructor exactly; all values are passed through
    // unchanged.
    public static VersionedEndpointsRepository newInstance(String string, CoroutineScope coroutineScope, AppConfig appConfig, Gson gson, ApiService apiService) {
        return new VersionedEndpointsRepository(string, coroutineScope, appConfig, gson, apiService);
    }

    @Override
    public VersionedEndpointsRepository get() {
        // Providers are read in constructor order on every call, so any failure in an earlier
        // provider stops the later ones from being resolved.
        return newInstance(this.stringProvider.get(), this.coroutineScopeProvider.get(), this.appConfigProvider.get(), this.gsonProvider.get(), this.apiServiceProvider.get());
    }
}
