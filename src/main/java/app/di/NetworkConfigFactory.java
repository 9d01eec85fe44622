/*
 * Exposes the ConfigRepositoryProperties binding that DataModule.provideConfigRepositoryProperties
 * creates, with no other dependencies. get(), getNetworkConfig() and the static networkConfig()
 * are three routes to the same call.
 */
package app.di;

import com.dorderio.app.network.ConfigRepositoryProperties;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkConfigFactory implements Factory {
  public final DataModule module;

  public NetworkConfigFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return networkConfig(module);
  }

  public static NetworkConfigFactory create(DataModule module) {
    return new NetworkConfigFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException here. The factory keeps no copy, so each
   * call asks the module again.
   */
  public static ConfigRepositoryProperties networkConfig(DataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigRepositoryProperties());
  }

  public ConfigRepositoryProperties getNetworkConfig() {
    return networkConfig(module);
  }
}
