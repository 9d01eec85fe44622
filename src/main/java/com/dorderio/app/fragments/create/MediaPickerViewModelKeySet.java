/*
 * Supplies the fully qualified MediaPickerViewModel name as the key-set string. One shared
 * instance is held in SingletonHolder and returned by create. get and keySetValue both return the
 * result of provideKey, which passes the constant through checkNotNullFromProvides.
 */
package com.dorderio.app.fragments.create;

import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class MediaPickerViewModelKeySet implements dagger.internal.Factory<String> {
  /**
   * As a nested holder class, INSTANCE is only built when SingletonHolder is first accessed.
   */
  public static final class SingletonHolder {
    public static final MediaPickerViewModelKeySet INSTANCE = new MediaPickerViewModelKeySet();

    private SingletonHolder() {
    }

    public static MediaPickerViewModelKeySet getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public String get() {
    return provideKey();
  }

  public static MediaPickerViewModelKeySet create() {
    return SingletonHolder.getInstance();
  }

  public String keySetValue() {
    return provideKey();
  }

  public static String provideKey() {
    return Preconditions.checkNotNullFromProvides("com.dorderio.app.fragments.create.MediaPickerViewModel");
  }
}
