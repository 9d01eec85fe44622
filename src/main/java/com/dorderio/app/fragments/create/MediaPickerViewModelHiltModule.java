/*
 * Registers MediaPickerViewModel with Hilt's view model map in two parts. One part binds the class
 * into the ViewModelComponent map, keyed by its fully qualified name. The other adds the same name
 * to the key set in the ActivityRetainedComponent. Both string keys must stay identical, or the
 * key set and the map will not match.
 */
package com.dorderio.app.fragments.create;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MediaPickerViewModel.class
)
public final class MediaPickerViewModelHiltModule {
  private MediaPickerViewModelHiltModule() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @dagger.Binds
    @dagger.multibindings.IntoMap
    @dagger.multibindings.StringKey("com.dorderio.app.fragments.create.MediaPickerViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindMediaPickerViewModel(MediaPickerViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @dagger.Provides
    @dagger.multibindings.IntoSet
    @HiltViewModelMap.KeySet
    public static String provideMediaPickerViewModelKey() {
      return "com.dorderio.app.fragments.create.MediaPickerViewModel";
    }
  }
}
