package com.dorderio.app;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = Dorderio.class)
public interface DorderioInjector {
  /**
   * ApplicationC implements this; Hilt_Dorderio calls it at most once per application instance.
   */
  void inject(Dorderio dorderio);
}
