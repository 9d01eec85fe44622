/*
 * Supplies the Named ApplicationScope coroutine scope. Each get() or getApplicationScope() call
 * asks AppModule.provideApplicationScope, which returns the lifecycle scope of the process-wide
 * ProcessLifecycleOwner, and a null result is rejected.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class ApplicationScopeFactory implements Factory {
  public final AppModule module;

  public ApplicationScopeFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Returns Object because the class implements the raw Factory type; getApplicationScope() gives
   * the same value typed as CoroutineScope.
   */
  @Override
  public Object get() {
    return applicationScope(module);
  }

  public static ApplicationScopeFactory create(AppModule module) {
    return new ApplicationScopeFactory(module);
  }

  public static CoroutineScope applicationScope(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationScope());
  }

  public CoroutineScope getApplicationScope() {
    return applicationScope(module);
  }
}
