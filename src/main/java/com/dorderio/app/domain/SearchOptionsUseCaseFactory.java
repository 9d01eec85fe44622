/*
 * Dagger factory that assembles a SearchOptionsUseCase from three providers: a Repository, a
 * TimestampRecorder and a GetMediaMapUseCase. get() resolves all three on each call, in that
 * order, and newInstance forwards them to the constructor in the same order. The type parameter T,
 * bounded by MediaItem, only carries through to the use case, and create and newInstance infer it
 * from the call site.
 */
package com.dorderio.app.domain;

import com.dorderio.app.model.MediaItem;
import com.dorderio.app.network.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class SearchOptionsUseCaseFactory<T extends MediaItem> implements Factory<SearchOptionsUseCase<T>> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<TimestampRecorder> searchConfigProvider;

  public final Provider<GetMediaMapUseCase> mediaGroupsProvider;

  public SearchOptionsUseCaseFactory(Provider<Repository> repositoryProvider,
      Provider<TimestampRecorder> searchConfigProvider,
      Provider<GetMediaMapUseCase> mediaGroupsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.searchConfigProvider = searchConfigProvider;
    this.mediaGroupsProvider = mediaGroupsProvider;
  }

  @Override
  public SearchOptionsUseCase<T> get() {
    // If these providers are backed by SearchConfigFactory and MediaGroupsFactory, each get() also
    // builds a fresh recorder and a fresh media map use case.
    return newInstance(repositoryProvider.get(), searchConfigProvider.get(), mediaGroupsProvider.get());
  }

  public static <T extends MediaItem> SearchOptionsUseCaseFactory<T> create(
      Provider<Repository> repositoryProvider, Provider<TimestampRecorder> searchConfigProvider,
      Provider<GetMediaMapUseCase> mediaGroupsProvider) {
    return new SearchOptionsUseCaseFactory<>(repositoryProvider, searchConfigProvider, mediaGroupsProvider);
  }

  public static <T extends MediaItem> SearchOptionsUseCase<T> newInstance(Repository repository,
      TimestampRecorder searchConfig, GetMediaMapUseCase mediaGroups) {
    return new SearchOptionsUseCase<>(repository, searchConfig, mediaGroups);
  }
}
