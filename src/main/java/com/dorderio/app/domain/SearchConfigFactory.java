/*
 * Dagger factory that builds a TimestampRecorder from a Config.ConfigData. get() asks the config
 * provider for a value and passes it to newInstance, which calls the constructor. Every call
 * yields a new recorder, and the factory keeps no state besides the provider.
 */
package com.dorderio.app.domain;

import com.dorderio.core.base.Config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.FragmentScoped")
@QualifierMetadata
@DaggerGenerated
public final class SearchConfigFactory implements Factory<TimestampRecorder> {
  public final Provider<Config.ConfigData> configProvider;

  public SearchConfigFactory(Provider<Config.ConfigData> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public TimestampRecorder get() {
    return newInstance(configProvider.get());
  }

  public static SearchConfigFactory create(Provider<Config.ConfigData> configProvider) {
    return new SearchConfigFactory(configProvider);
  }

  public static TimestampRecorder newInstance(Config.ConfigData config) {
    return new TimestampRecorder(config);
  }
}
