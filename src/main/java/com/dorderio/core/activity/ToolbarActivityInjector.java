package com.dorderio.core.activity;

import l6.a_2;

@a7.e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = ToolbarActivity.class)
public interface ToolbarActivityInjector {
  /**
   * Called from Hilt_ToolbarActivity.inject, behind its injected flag.
   */
  void injectToolbarActivity(ToolbarActivity toolbarActivity);
}
