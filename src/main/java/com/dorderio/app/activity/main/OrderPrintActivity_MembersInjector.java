package com.dorderio.app.activity.main;

import b9.c_2;

import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.e_2;

import h6.g_2;

/**
 * Sets only sizeRepository on an OrderPrintActivity by direct assignment, so that field must stay
 * visible to this package.
 */
@e_2
@dagger.internal.q_2
public final class OrderPrintActivity_MembersInjector implements g_2<OrderPrintActivity> {
  public final c_2<SizeRepository> sizeRepositoryProvider;

  public OrderPrintActivity_MembersInjector(c_2<SizeRepository> sizeRepositoryProvider) {
    this.sizeRepositoryProvider = sizeRepositoryProvider;
  }

  public static g_2<OrderPrintActivity> create(
      c_2<SizeRepository> sizeRepositoryProvider) {
    return new OrderPrintActivity_MembersInjector(sizeRepositoryProvider);
  }

  @Override
  public void injectMembers(OrderPrintActivity instance) {
    injectSizeRepository(instance, sizeRepositoryProvider.get());
  }

  /**
   * The signature string must name the assigned field; rename both together.
   */
  @InjectedFieldSignature("com.dorderio.app.activity.main.OrderPrintActivity.sizeRepository")
  public static void injectSizeRepository(OrderPrintActivity instance,
      SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
