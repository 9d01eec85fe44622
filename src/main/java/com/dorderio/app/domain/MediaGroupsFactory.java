/*
 * Dagger factory that produces a GetMediaMapUseCase from a map of string keys to Media lists. Each
 * get() reads the provider once and constructs a new use case, so nothing is cached here.
 * newInstance does the same with a map the caller already has.
 */
package com.dorderio.app.domain;

import com.dorderio.app.model.Media;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class MediaGroupsFactory implements Factory<GetMediaMapUseCase> {
  public final Provider<Map<String, List<Media>>> mediaMapProvider;

  public MediaGroupsFactory(Provider<Map<String, List<Media>>> mediaMapProvider) {
    this.mediaMapProvider = mediaMapProvider;
  }

  @Override
  public GetMediaMapUseCase get() {
    return newInstance(mediaMapProvider.get());
  }

  public static MediaGroupsFactory create(Provider<Map<String, List<Media>>> mediaMapProvider) {
    return new MediaGroupsFactory(mediaMapProvider);
  }

  public static GetMediaMapUseCase newInstance(Map<String, List<Media>> mediaMap) {
    return new GetMediaMapUseCase(mediaMap);
  }
}
