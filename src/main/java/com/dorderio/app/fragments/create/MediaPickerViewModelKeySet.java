package com.dorderio.app.fragments.create;

import dagger.internal.QualifierMetadata;
import dagger.internal.e_2;
import dagger.internal.o_2;
import dagger.internal.r_2;

/**
 * Stateless, so the one shared instance from SingletonHolder is returned by every create() call.
 */
@e_2
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@r_2
public final class MediaPickerViewModelKeySet implements dagger.internal.h_2 {
  public static final class SingletonHolder {
    public static final MediaPickerViewModelKeySet INSTANCE = new MediaPickerViewModelKeySet();

    private SingletonHolder() {
    }

    public static MediaPickerViewModelKeySet getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public Object get() {
    return provideKey();
  }

  public static MediaPickerViewModelKeySet create() {
    return SingletonHolder.getInstance();
  }

  public String keySetValue() {
    return provideKey();
  }

  public static String provideKey() {
    // The key is the view model's fully qualified class name and must match the key in
    // MediaPickerViewModelHiltModule.
    return o_2.f("com.dorderio.app.fragments.create.MediaPickerViewModel");
  }
}
