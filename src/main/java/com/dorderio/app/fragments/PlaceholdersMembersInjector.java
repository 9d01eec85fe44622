package com.dorderio.app.fragments;

import b9.c_2;

import com.dorderio.app.model.FormatsRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import h6.g_2;

/**
 * Sets Placeholders.formatsRepository from a single provider. Unlike the injectors that fill
 * appScope, no Named qualifier is listed here.
 */
@dagger.internal.e_2
@QualifierMetadata
public final class PlaceholdersMembersInjector implements g_2<Placeholders> {
  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public PlaceholdersMembersInjector(c_2<FormatsRepository> formatsRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
  }

  public static g_2<Placeholders> create(
      c_2<FormatsRepository> formatsRepositoryProvider) {
    return new PlaceholdersMembersInjector(formatsRepositoryProvider);
  }

  @Override
  public void injectMembers(Placeholders instance) {
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.Placeholders.formatsRepository")
  public static void injectFormatsRepository(Placeholders instance,
      FormatsRepository formatsRepository) {
    // This is a direct field write, so Placeholders.formatsRepository must not be private.
    instance.formatsRepository = formatsRepository;
  }
}
