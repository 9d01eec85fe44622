package com.dorderio.app.fragments.editor;

import androidx.lifecycle.ViewModel;

import codegen.OriginatingElement;

import components.ActivityRetainedComponent;
import components.ViewModelComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import injection.Binds;
import injection.Module;
import injection.Provides;

import install.InstallIn;

import multibindings.IntoMap;
import multibindings.IntoSet;
import multibindings.StringKey;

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
  public static final class PullOutAiTextViewModelKey {
    private PullOutAiTextViewModelKey() {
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
  public abstract static class PullOutAiTextViewModelBinding {
    private PullOutAiTextViewModelBinding() {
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
