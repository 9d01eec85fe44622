package com.dorderio.app.activity;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;
import dagger.internal.q_2;

import h6.g_2;

import b9.c_2;

@e_2
@q_2
public final class ResizeActivity_MembersInjector implements g_2<ResizeActivity> {
  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public final c_2<SizeRepository> sizeRepositoryProvider;

  public ResizeActivity_MembersInjector(c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static g_2<ResizeActivity> create(
      c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider) {
    return new ResizeActivity_MembersInjector(formatsRepositoryProvider, sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(ResizeActivity instance) {
    // Formats repository is set before size repository; each get() is called once per
    // injectMembers call.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  /**
   * Names the field this writes; keep it in step if the field is renamed.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.ResizeActivity.formatsRepository")
  public static void injectFormatsRepository(ResizeActivity instance,
      FormatsRepository formatsRepository) {
    // Writes the field directly, so it must stay non-private.
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.activity.ResizeActivity.sizeRepository")
  public static void injectSizeRepository(ResizeActivity instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
