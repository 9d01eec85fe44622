/*
 * Dagger members injector for ResizeActivity. It holds one provider each for FormatsRepository and
 * SizeRepository. injectMembers asks each provider for an instance and writes it into the
 * activity's matching field, formats first and then size. The static setters can also assign a
 * single field directly, and they replace any value already there.
 */
package com.dorderio.app.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
@QualifierMetadata
public final class ResizeActivity_MembersInjector implements MembersInjector<ResizeActivity> {
  /**
   * Providers are only stored here; nothing is fetched from them until injectMembers runs.
   */
  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  public ResizeActivity_MembersInjector(Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  /**
   * Static factory that only wraps the constructor and keeps the same argument order.
   */
  public static MembersInjector<ResizeActivity> create(
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider) {
    return new ResizeActivity_MembersInjector(formatsRepositoryProvider, sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(ResizeActivity instance) {
    // Each call gets fresh values from both providers; whether repeated calls return the same
    // objects depends on the providers.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.ResizeActivity.formatsRepository")
  public static void injectFormatsRepository(ResizeActivity instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.ResizeActivity.sizeRepository")
  public static void injectSizeRepository(ResizeActivity instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
