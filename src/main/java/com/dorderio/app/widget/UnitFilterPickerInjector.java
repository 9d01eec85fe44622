package com.dorderio.app.widget;

import l6.c_2;

import y6.a_2;

@a7.e_2
@j6.e_2(c_2.class)
@a_2(topLevelClass = UnitFilterPicker.class)
public interface UnitFilterPickerInjector {
  /**
   * Called from HiltOptionsDialogFragment.inject, which casts itself to UnitFilterPicker.
   */
  void inject(UnitFilterPicker unitFilterPicker);
}
