/*
 * Builds an AiRepository from a Gson supplied by a provider, and records view-model scope in its
 * metadata. get() pulls a Gson and passes it to newInstance.
 */
package com.dorderio.app.fragments.editor;

import javax.inject.Provider;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class AiRepositoryFactory implements Factory<AiRepository> {
  public final Provider<Gson> gsonProvider;

  public AiRepositoryFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AiRepository get() {
    // Each call builds a new AiRepository with whatever Gson the provider returns at that moment.
    return newInstance(gsonProvider.get());
  }

  public static AiRepositoryFactory create(Provider<Gson> gsonProvider) {
    return new AiRepositoryFactory(gsonProvider);
  }

  public static AiRepository newInstance(Gson gson) {
    return new AiRepository(gson);
  }
}
