package com.dorderio.app.fragments.create;

import b9.c_2;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.e_2;

/**
 * Fills FormatOrder's formatsRepository, sizeRepository and userRepository. Injecting the same
 * instance twice reads every provider again and overwrites all three fields.
 */
@e_2
@QualifierMetadata
public final class FormatOrderMembersInjector implements h6.g_2<FormatOrder> {
  public final c_2<FormatsRepository> formatsRepositoryProvider;

  public final c_2<SizeRepository> sizeRepositoryProvider;

  public final c_2<UserRepository> userRepositoryProvider;

  public FormatOrderMembersInjector(c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static h6.g_2<FormatOrder> create(
      c_2<FormatsRepository> formatsRepositoryProvider,
      c_2<SizeRepository> sizeRepositoryProvider,
      c_2<UserRepository> userRepositoryProvider) {
    return new FormatOrderMembersInjector(formatsRepositoryProvider, sizeRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(FormatOrder instance) {
    // Assignment order is formats, size, then user. If a get() throws, the fields after it keep
    // their previous values.
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.FormatOrder.formatsRepository")
  public static void injectFormatsRepository(FormatOrder instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.FormatOrder.sizeRepository")
  public static void injectSizeRepository(FormatOrder instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }

  /**
   * The InjectedFieldSignature string must name the exact field written below, so renaming
   * FormatOrder.userRepository means updating it too.
   */
  @InjectedFieldSignature("com.dorderio.app.fragments.create.FormatOrder.userRepository")
  public static void injectUserRepository(FormatOrder instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
