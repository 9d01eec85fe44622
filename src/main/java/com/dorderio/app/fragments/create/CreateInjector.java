package com.dorderio.app.fragments.create;

@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = Create.class)
public interface CreateInjector {
  /**
   * Entry point for filling a Create instance's injected fields.
   */
  void injectCreate(Create create);
}
