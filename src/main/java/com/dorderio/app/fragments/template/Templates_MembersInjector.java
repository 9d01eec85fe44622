package com.dorderio.app.fragments.template;

import b9.c_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.VersionedEndpointsRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;
import dagger.internal.q_2;

import h6.g_2;

@e_2
@q_2
public final class Templates_MembersInjector implements g_2<Templates> {
    public final c_2<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider;

    public final c_2<FormatsRepository> formatsRepositoryProvider;

    /**
     * Providers are only stored here; nothing is fetched until injectMembers runs.
     */
    public Templates_MembersInjector(c_2<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider,
            c_2<FormatsRepository> formatsRepositoryProvider) {
        this.versionedEndpointsRepositoryProvider = versionedEndpointsRepositoryProvider;
        this.formatsRepositoryProvider = formatsRepositoryProvider;
    }

    public static g_2<Templates> create(c_2<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider,
            c_2<FormatsRepository> formatsRepositoryProvider) {
        return new Templates_MembersInjector(versionedEndpointsRepositoryProvider, formatsRepositoryProvider);
    }

    @Override
    public void injectMembers(Templates instance) {
        // Versioned endpoints are set before formats, and each provider is asked once per
        // injection.
        injectVersionedEndpointsRepository(instance, versionedEndpointsRepositoryProvider.get());
        injectFormatsRepository(instance, formatsRepositoryProvider.get());
    }

    @InjectedFieldSignature("com.dorderio.app.fragments.template.Templates.versionedEndpointsRepository")
    public static void injectVersionedEndpointsRepository(Templates instance,
            VersionedEndpointsRepository versionedEndpointsRepository) {
        instance.versionedEndpointsRepository = versionedEndpointsRepository;
    }

    @InjectedFieldSignature("com.dorderio.app.fragments.template.Templates.formatsRepository")
    public static void injectFormatsRepository(Templates instance, FormatsRepository formatsRepository) {
        instance.formatsRepository = formatsRepository;
    }
}
