package com.dorderio.app.fragments.create;

@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = FormatOrder.class)
public interface FormatOrderInjector {
  /**
   * Entry point for filling a FormatOrder instance's injected fields.
   */
  void injectFormatOrder(FormatOrder formatOrder);
}
