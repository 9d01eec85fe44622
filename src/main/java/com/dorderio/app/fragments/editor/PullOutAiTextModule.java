package com.dorderio.app.fragments.editor;

import androidx.lifecycle.ViewModel;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Groups the Hilt modules for PullOutAiTextViewModel. It is never instantiated.
 */
@OriginatingElement(
    topLevelClass = PullOutAiTextViewModel.class
)
public final class PullOutAiTextModule {
  private PullOutAiTextModule() {
  }

  // Adds the view model's class name to the set of known view model keys.
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideKey() {
      // Must equal the StringKey below and the view model's full class name, or the view model is
      // not found.
      return "com.dorderio.app.fragments.editor.PullOutAiTextViewModel";
    }
  }

  // Puts the view model into the view model map under its class name.
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key set lives in the activity-retained component, while this binding lives in the
     * view-model component.
     */
    @Binds
    @IntoMap
    @StringKey("com.dorderio.app.fragments.editor.PullOutAiTextViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(PullOutAiTextViewModel vm);
  }
}
