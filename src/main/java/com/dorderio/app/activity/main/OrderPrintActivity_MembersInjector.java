/*
 * Gives an OrderPrintActivity its size repository. The provider is stored at construction, and
 * injectMembers reads it and passes the value to the static setter.
 */
package com.dorderio.app.activity.main;

import javax.inject.Provider;

import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.DaggerGenerated;

import dagger.MembersInjector;

@DaggerGenerated
@dagger.internal.QualifierMetadata
public final class OrderPrintActivity_MembersInjector implements MembersInjector<OrderPrintActivity> {
  public final Provider<SizeRepository> sizeRepositoryProvider;

  public OrderPrintActivity_MembersInjector(Provider<SizeRepository> sizeRepositoryProvider) {
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static MembersInjector<OrderPrintActivity> create(
      Provider<SizeRepository> sizeRepositoryProvider) {
    return new OrderPrintActivity_MembersInjector(sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(OrderPrintActivity instance) {
    // One get per injectMembers call; nothing is cached between calls.
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.activity.main.OrderPrintActivity.sizeRepository")
  public static void injectSizeRepository(OrderPrintActivity instance,
      SizeRepository sizeRepository) {
    // Plain assignment, so the sizeRepository field must not be private, and null is stored as
    // given.
    instance.sizeRepository = sizeRepository;
  }
}
