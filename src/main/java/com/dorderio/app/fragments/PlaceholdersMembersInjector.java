/*
 * Sets the formatsRepository field of a Placeholders instance from a provider. The provider is
 * stored at construction and only read when injectMembers runs, so each injection asks it for a
 * value at that moment.
 */
package com.dorderio.app.fragments;

import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

@dagger.internal.DaggerGenerated
@QualifierMetadata
public final class PlaceholdersMembersInjector implements MembersInjector<Placeholders> {
  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public PlaceholdersMembersInjector(Provider<FormatsRepository> formatsRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
  }

  public static MembersInjector<Placeholders> create(
      Provider<FormatsRepository> formatsRepositoryProvider) {
    return new PlaceholdersMembersInjector(formatsRepositoryProvider);
  }

  @Override
  public void injectMembers(Placeholders instance) {
    // Delegates to the static setter, so the same assignment can be made without an injector
    // instance.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.Placeholders.formatsRepository")
  public static void injectFormatsRepository(Placeholders instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }
}
