/*
 * Exposes AppModule's Cache binding. get(), getCache() and the static cache() all call
 * provideCache, which returns the single Cache.INSTANCE, so every call yields that same object.
 */
package app.di;

import com.dorderio.app.model.Cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CacheFactory implements Factory {
  public final AppModule module;

  public CacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return cache(module);
  }

  public static CacheFactory create(AppModule module) {
    return new CacheFactory(module);
  }

  /**
   * A null from provideCache would surface here as a NullPointerException from
   * checkNotNullFromProvides.
   */
  public static Cache cache(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCache());
  }

  public Cache getCache() {
    return cache(module);
  }
}
