package com.dorderio.app.fragments.create;

@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = Formats.class)
public interface FormatsInjector {
  /**
   * Entry point for filling a Formats instance's injected fields.
   */
  void injectFormats(Formats formats);
}
