/*
 * Provides the Named Dispatchers binding. It is an AppConfig that AppModule.provideDispatchers
 * builds from the Main, IO and Default dispatchers, plus a view of IO limited to 4 tasks running
 * at once.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class DispatchersFactory implements Factory {
  public final AppModule module;

  public DispatchersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return dispatchers(module);
  }

  public static DispatchersFactory create(AppModule module) {
    return new DispatchersFactory(module);
  }

  /**
   * provideDispatchers constructs a fresh AppConfig on every call, and get() keeps no cached
   * instance.
   */
  public static AppConfig dispatchers(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDispatchers());
  }

  public AppConfig getDispatchers() {
    return dispatchers(module);
  }
}
