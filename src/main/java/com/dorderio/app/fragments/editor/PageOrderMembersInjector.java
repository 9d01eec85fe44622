/*
 * Fills four repository fields on a PageOrder instance from four providers. injectMembers asks
 * each provider for a value and assigns it through a static helper, in the order config, formats,
 * size, design. Each static helper writes its field directly, so it can also be called alone with
 * a ready value, and create is a shortcut for the constructor.
 */
package com.dorderio.app.fragments.editor;

import javax.inject.Provider;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import dagger.MembersInjector;

@QualifierMetadata
@DaggerGenerated
public final class PageOrderMembersInjector implements MembersInjector<PageOrder> {
  /**
   * Provides a ConfigService; the value lands in the PageOrder field named configRepository.
   */
  public final Provider<com.dorderio.app.network.ConfigService> configRepositoryProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  public final Provider<DesignRepository> designRepositoryProvider;

  public PageOrderMembersInjector(
      Provider<com.dorderio.app.network.ConfigService> configRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider) {
    // Stores the providers without calling them; no value is requested until injectMembers runs.
    this.configRepositoryProvider = configRepositoryProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
  }

  @Override
  public void injectMembers(PageOrder instance) {
    // Each provider is queried once per call, so injecting the same fragment again asks the
    // providers again and overwrites the earlier field values.
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectDesignRepository(instance, designRepositoryProvider.get());
  }

  public static MembersInjector<PageOrder> create(
      Provider<com.dorderio.app.network.ConfigService> configRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider) {
    return new PageOrderMembersInjector(configRepositoryProvider, formatsRepositoryProvider, sizeRepositoryProvider, designRepositoryProvider);
  }

  /**
   * The annotation records the fully qualified field this helper writes; that field must be
   * visible from this package for the direct assignment to compile.
   */
  @InjectedFieldSignature("com.dorderio.app.fragments.editor.PageOrder.configRepository")
  public static void injectConfigRepository(PageOrder instance,
      com.dorderio.app.network.ConfigService configRepository) {
    instance.configRepository = configRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.editor.PageOrder.formatsRepository")
  public static void injectFormatsRepository(PageOrder instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.editor.PageOrder.sizeRepository")
  public static void injectSizeRepository(PageOrder instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.editor.PageOrder.designRepository")
  public static void injectDesignRepository(PageOrder instance,
      DesignRepository designRepository) {
    instance.designRepository = designRepository;
  }
}
