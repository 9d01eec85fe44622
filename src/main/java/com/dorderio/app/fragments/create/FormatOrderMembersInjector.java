/*
 * Fills the formats, size and user repository fields of a FormatOrder instance. The three
 * providers are kept from construction, and each is asked for a value only inside injectMembers.
 * injectMembers hands the values to static setters in the order formats, size, user. The public
 * static setters let a caller assign one field with a value it already has.
 */
package com.dorderio.app.fragments.create;

import javax.inject.Provider;

import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.UserRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata
public final class FormatOrderMembersInjector implements dagger.MembersInjector<FormatOrder> {
  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  /**
   * Typed by UserRepository from the network package, unlike the two model-package repositories
   * above it.
   */
  public final Provider<UserRepository> userRepositoryProvider;

  public FormatOrderMembersInjector(Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static dagger.MembersInjector<FormatOrder> create(
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    // Returns a new injector on every call; nothing is cached between calls.
    return new FormatOrderMembersInjector(formatsRepositoryProvider, sizeRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(FormatOrder instance) {
    // If a provider throws, the fields after it in this sequence keep their earlier values.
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

  @InjectedFieldSignature("com.dorderio.app.fragments.create.FormatOrder.userRepository")
  public static void injectUserRepository(FormatOrder instance, UserRepository userRepository) {
    // Stores the value unchanged, null included, because no check is made before the write.
    instance.userRepository = userRepository;
  }
}
