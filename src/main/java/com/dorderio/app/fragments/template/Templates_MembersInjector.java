/*
 * Fills the two repository fields of a Templates fragment. The injector keeps one Provider per
 * field, and injectMembers pulls an instance from each on every call before passing it to a static
 * setter. Each setter writes its field directly and can be called alone by code that already holds
 * the dependency.
 */
package com.dorderio.app.fragments.template;

import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.VersionedEndpointsRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

@DaggerGenerated
@QualifierMetadata
public final class Templates_MembersInjector implements MembersInjector<Templates> {
    /**
     * Supplies the instance for Templates.versionedEndpointsRepository; get() runs once per
     * injectMembers call.
     */
    public final Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider;

    /**
     * Supplies the instance for Templates.formatsRepository; get() runs once per injectMembers
     * call.
     */
    public final Provider<FormatsRepository> formatsRepositoryProvider;

    public Templates_MembersInjector(Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider,
            Provider<FormatsRepository> formatsRepositoryProvider) {
        this.versionedEndpointsRepositoryProvider = versionedEndpointsRepositoryProvider;
        this.formatsRepositoryProvider = formatsRepositoryProvider;
    }

    /**
     * Static factory used by generated components; it gives the same result as the constructor
     * with the providers in the same order.
     */
    public static MembersInjector<Templates> create(Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider,
            Provider<FormatsRepository> formatsRepositoryProvider) {
        return new Templates_MembersInjector(versionedEndpointsRepositoryProvider, formatsRepositoryProvider);
    }

    /**
     * Fields are set in a fixed order, with versionedEndpointsRepository before formatsRepository.
     * If the first provider throws, neither field is set. If the second throws, only the first
     * field is set.
     */
    @Override
    public void injectMembers(Templates instance) {
        injectVersionedEndpointsRepository(instance, versionedEndpointsRepositoryProvider.get());
        injectFormatsRepository(instance, formatsRepositoryProvider.get());
    }

    /**
     * Plain field assignment, so the target field must stay non-private and reachable from this
     * package; the annotation records which field is written.
     */
    @InjectedFieldSignature("com.dorderio.app.fragments.template.Templates.versionedEndpointsRepository")
    public static void injectVersionedEndpointsRepository(Templates instance,
            VersionedEndpointsRepository versionedEndpointsRepository) {
        instance.versionedEndpointsRepository = versionedEndpointsRepository;
    }

    /**
     * Same direct assignment for formatsRepository, under the same visibility rule as the other
     * setter.
     */
    @InjectedFieldSignature("com.dorderio.app.fragments.template.Templates.formatsRepository")
    public static void injectFormatsRepository(Templates instance, FormatsRepository formatsRepository) {
        instance.formatsRepository = formatsRepository;
    }
}
