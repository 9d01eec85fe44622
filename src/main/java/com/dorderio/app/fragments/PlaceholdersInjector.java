package com.dorderio.app.fragments;

@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = Placeholders.class)
public interface PlaceholdersInjector {
  /**
   * Entry point for filling a Placeholders instance's injected fields.
   */
  void injectPlaceholders(Placeholders placeholders);
}
