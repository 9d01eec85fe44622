/*
 * Creates FormatsRepository objects for a Dagger graph from ten dependency providers, spanning
 * context, configuration, other repositories, JSON handling, the API and preferences. create and
 * the constructor only store the providers. Each get call then resolves every provider in turn and
 * passes the results to newInstance, which calls the repository constructor with the same argument
 * order.
 */
package com.dorderio.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppConfig;

import com.dorderio.app.network.ApiService;
import com.dorderio.app.network.ExpensesRepository;
import com.dorderio.app.network.UserRepository;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Records the qualifiers used by this binding's inputs: the application Context and a named value,
 * so those two providers must come from the matching qualified bindings.
 */
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "javax.inject.Named"})
@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
public final class FormatsRepositoryFactory implements Factory<FormatsRepository> {
    // Fields are listed alphabetically, but the constructor and newInstance take them in a
    // different order; only that parameter order matters.
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ExpensesRepository> expensesRepositoryProvider;
    public final Provider<Gson> gsonProvider;
    public final Provider<SharedPreferences> preferencesProvider;
    public final Provider<SizeRepository> sizeRepositoryProvider;
    // Plain String dependency, told apart from other strings in the graph by a qualifier rather
    // than by type.
    public final Provider<String> stringProvider;
    public final Provider<UserRepository> userRepositoryProvider;
    public final Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider;

    // Only stores the providers; no dependency is resolved until get is called.
    public FormatsRepositoryFactory(Provider<Context> contextProvider, Provider<String> stringProvider, Provider<AppConfig> appConfigProvider, Provider<ExpensesRepository> expensesRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider, Provider<SizeRepository> sizeRepositoryProvider, Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.stringProvider = stringProvider;
        this.appConfigProvider = appConfigProvider;
        this.expensesRepositoryProvider = expensesRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.versionedEndpointsRepositoryProvider = versionedEndpointsRepositoryProvider;
        this.sizeRepositoryProvider = sizeRepositoryProvider;
        this.gsonProvider = gsonProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static FormatsRepositoryFactory create(Provider<Context> contextProvider, Provider<String> stringProvider, Provider<AppConfig> appConfigProvider, Provider<ExpensesRepository> expensesRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider, Provider<SizeRepository> sizeRepositoryProvider, Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider, Provider<SharedPreferences> preferencesProvider) {
        return new FormatsRepositoryFactory(contextProvider, stringProvider, appConfigProvider, expensesRepositoryProvider, userRepositoryProvider, versionedEndpointsRepositoryProvider, sizeRepositoryProvider, gsonProvider, apiServiceProvider, preferencesProvider);
    }

    // Parameter order must match the FormatsRepository constructor exactly, because each value is
    // passed positionally.
    public static FormatsRepository newInstance(Context context, String string, AppConfig appConfig, ExpensesRepository expensesRepository, UserRepository userRepository, VersionedEndpointsRepository versionedEndpointsRepository, SizeRepository sizeRepository, Gson gson, ApiService apiService, SharedPreferences sharedPreferences) {
        return new FormatsRepository(context, string, appConfig, expensesRepository, userRepository, versionedEndpointsRepository, sizeRepository, gson, apiService, sharedPreferences);
    }

    @Override
    public FormatsRepository get() {
        // Resolves all ten providers on every call, in constructor order, so a failing provider
        // stops construction before the repository is made and repeated calls give separate
        // repository instances.
        return newInstance(this.contextProvider.get(), this.stringProvider.get(), this.appConfigProvider.get(), this.expensesRepositoryProvider.get(), this.userRepositoryProvider.get(), this.versionedEndpointsRepositoryProvider.get(), this.sizeRepositoryProvider.get(), this.gsonProvider.get(), this.apiServiceProvider.get(), this.preferencesProvider.get());
    }
}
