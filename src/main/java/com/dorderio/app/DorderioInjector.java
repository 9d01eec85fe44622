package com.dorderio.app;

@a7.e_2
@j6.e_2(z6.a_2.class)
@y6.a_2(topLevelClass = Dorderio.class)
public interface DorderioInjector {
  /**
   * ApplicationC implements this; Hilt_Dorderio calls it at most once per application instance.
   */
  void inject(Dorderio dorderio);
}
