package com.dorderio.app.fragments.create;

import androidx.lifecycle.SavedStateHandle;

import b9.c_2;

import com.google.gson.Gson;

import dagger.internal.QualifierMetadata;
import dagger.internal.e_2;
import dagger.internal.r_2;

/**
 * Builds a new MediaPickerViewModel on every get(). Nothing is cached, so each call asks all three
 * providers again.
 */
@e_2
@QualifierMetadata("javax.inject.Named")
@r_2
public final class MediaPickerViewModelFactory implements dagger.internal.h_2<MediaPickerViewModel> {
  public final c_2<SavedStateHandle> savedStateHandleProvider;

  public final c_2<t0.a_2> assistedFactoryProvider;

  public final c_2<Gson> gsonProvider;

  public MediaPickerViewModelFactory(c_2<SavedStateHandle> savedStateHandleProvider,
      c_2<t0.a_2> assistedFactoryProvider, c_2<Gson> gsonProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.assistedFactoryProvider = assistedFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MediaPickerViewModel get() {
    return newInstance(savedStateHandleProvider.get(), assistedFactoryProvider.get(), gsonProvider.get());
  }

  public static MediaPickerViewModelFactory create(
      c_2<SavedStateHandle> savedStateHandleProvider,
      c_2<t0.a_2> assistedFactoryProvider, c_2<Gson> gsonProvider) {
    return new MediaPickerViewModelFactory(savedStateHandleProvider, assistedFactoryProvider, gsonProvider);
  }

  /**
   * Builds the view model without going through providers. Argument order follows the
   * MediaPickerViewModel constructor.
   */
  public static MediaPickerViewModel newInstance(SavedStateHandle savedStateHandle,
      t0.a_2 appConfig, Gson gson) {
    return new MediaPickerViewModel(savedStateHandle, appConfig, gson);
  }
}
