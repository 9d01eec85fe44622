/*
 * Creates a MediaPickerViewModel from a saved-state handle, an app.di.AppConfig and a Gson
 * instance. get pulls all three from stored providers on each call and passes them to newInstance,
 * which calls the view model constructor, so each get builds a separate view model.
 */
package com.dorderio.app.fragments.create;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

import com.google.gson.Gson;

import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
public final class MediaPickerViewModelFactory implements dagger.internal.Factory<MediaPickerViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies the AppConfig passed to the view model as its second constructor argument.
   */
  public final Provider<app.di.AppConfig> assistedFactoryProvider;

  public final Provider<Gson> gsonProvider;

  public MediaPickerViewModelFactory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<app.di.AppConfig> assistedFactoryProvider, Provider<Gson> gsonProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.assistedFactoryProvider = assistedFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MediaPickerViewModel get() {
    // Providers are read in constructor-argument order; a provider that throws means no view model
    // is built.
    return newInstance(savedStateHandleProvider.get(), assistedFactoryProvider.get(), gsonProvider.get());
  }

  public static MediaPickerViewModelFactory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<app.di.AppConfig> assistedFactoryProvider, Provider<Gson> gsonProvider) {
    return new MediaPickerViewModelFactory(savedStateHandleProvider, assistedFactoryProvider, gsonProvider);
  }

  /**
   * Static, so callers that already hold the three values can build the view model without
   * providers.
   */
  public static MediaPickerViewModel newInstance(SavedStateHandle savedStateHandle,
      app.di.AppConfig appConfig, Gson gson) {
    return new MediaPickerViewModel(savedStateHandle, appConfig, gson);
  }
}
