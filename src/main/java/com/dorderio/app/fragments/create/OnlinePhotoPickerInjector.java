package com.dorderio.app.fragments.create;

@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = OnlinePhotoPicker.class)
public interface OnlinePhotoPickerInjector {
  /**
   * Entry point for filling an OnlinePhotoPicker instance's injected fields.
   */
  void injectOnlinePhotoPicker(OnlinePhotoPicker onlinePhotoPicker);
}
