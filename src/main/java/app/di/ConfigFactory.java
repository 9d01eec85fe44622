/*
 * Exposes AppModule's Config binding. Every path, get(), getConfig() and the static config(),
 * calls provideConfig, which returns Config.INSTANCE, so all callers share one object.
 */
package app.di;

import com.dorderio.core.base.Config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ConfigFactory implements Factory {
  public final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return config(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  /**
   * Static form for code that already holds the module; a null from provideConfig throws here
   * rather than being injected.
   */
  public static Config config(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfig());
  }

  public Config getConfig() {
    return config(module);
  }
}
