/*
 * Assembles a PullOutAiTextViewModel from four providers: a SavedStateHandle, an AiRepository,
 * Analytics and a ViewModelHelper. get() draws one value from each provider and passes them to
 * newInstance in constructor order. create and the constructor only store the providers.
 */
package com.dorderio.app.fragments.editor;

import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

import com.dorderio.app.utilities.Analytics;
import com.dorderio.app.utilities.ViewModelHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope is recorded here, unlike the view-model scope on AiRepositoryFactory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PullOutAiTextViewModelFactory implements Factory<PullOutAiTextViewModel> {
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<AiRepository> repositoryProvider;

  public final Provider<Analytics> analyticsProvider;

  public final Provider<ViewModelHelper> helperProvider;

  public PullOutAiTextViewModelFactory(Provider<SavedStateHandle> handleProvider,
      Provider<AiRepository> repositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<ViewModelHelper> helperProvider) {
    this.handleProvider = handleProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public PullOutAiTextViewModel get() {
    // Each call creates a new view model and asks every provider again; a failing provider stops
    // construction before the constructor runs.
    return newInstance(handleProvider.get(), repositoryProvider.get(), analyticsProvider.get(), helperProvider.get());
  }

  public static PullOutAiTextViewModelFactory create(Provider<SavedStateHandle> handleProvider,
      Provider<AiRepository> repositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<ViewModelHelper> helperProvider) {
    return new PullOutAiTextViewModelFactory(handleProvider, repositoryProvider, analyticsProvider, helperProvider);
  }

  /**
   * Arguments reach the constructor in parameter order: handle, repository, analytics, helper.
   */
  public static PullOutAiTextViewModel newInstance(SavedStateHandle handle, AiRepository repository,
      Analytics analytics, ViewModelHelper helper) {
    return new PullOutAiTextViewModel(handle, repository, analytics, helper);
  }
}
