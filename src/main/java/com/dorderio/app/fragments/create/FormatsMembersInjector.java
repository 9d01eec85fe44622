package com.dorderio.app.fragments.create;

import b9.c_2;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.FormatsRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.e_2;

/**
 * Fills Formats' formatsRepository and designRepository. The setters are declared in reverse
 * order, but only injectMembers decides the order of assignment.
 */
@e_2
@QualifierMetadata
public final class FormatsMembersInjector implements h6.g_2<Formats> {
  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public final c_2<DesignRepository> designRepositoryProvider;

  public FormatsMembersInjector(c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<DesignRepository> designRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
  }

  public static h6.g_2<Formats> create(
      c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<DesignRepository> designRepositoryProvider) {
    return new FormatsMembersInjector(formatsRepositoryProvider, designRepositoryProvider);
  }

  @Override
  public void injectMembers(Formats instance) {
    // The formats repository is assigned first. If its get() throws, designRepository stays unset.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectDesignRepository(instance, designRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Formats.designRepository")
  public static void injectDesignRepository(Formats instance,
      DesignRepository designRepository) {
    instance.designRepository = designRepository;
  }

  /**
   * The InjectedFieldSignature string must name the exact field written below, so renaming
   * Formats.formatsRepository means updating it too.
   */
  @InjectedFieldSignature("com.dorderio.app.fragments.create.Formats.formatsRepository")
  public static void injectFormatsRepository(Formats instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }
}
