package com.dorderio.app.fragments.create;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

/**
 * A holder only: the private constructor prevents instantiation, and the two nested modules carry
 * the bindings.
 */
@y6.a_2(
    topLevelClass = MediaPickerViewModel.class
)
public final class MediaPickerViewModelHiltModule {
  private MediaPickerViewModelHiltModule() {
  }

  @h6.h_2
  @j6.e_2(l6.f_2.class)
  public abstract static class MediaPickerViewModelBindingModule {
    private MediaPickerViewModelBindingModule() {
    }

    @h6.a_2
    @o7.d_2
    @o7.h_2("com.dorderio.app.fragments.create.MediaPickerViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindMediaPickerViewModel(MediaPickerViewModel vm);
  }

  @h6.h_2
  @j6.e_2(l6.b_2.class)
  public static final class MediaPickerViewModelKeyModule {
    private MediaPickerViewModelKeyModule() {
    }

    @h6.i_2
    @o7.e_2
    @HiltViewModelMap.KeySet
    public static String provideMediaPickerViewModelKey() {
      // Must equal MediaPickerViewModel's fully qualified class name, the same string used by the
      // binding module and by the key set.
      return "com.dorderio.app.fragments.create.MediaPickerViewModel";
    }
  }
}
