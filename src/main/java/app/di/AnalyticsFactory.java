/*
 * Dagger factory that hands out the Analytics binding from an AppModule. get(), getAnalytics() and
 * the static analytics() all reach provideAnalytics, which returns the shared Analytics.INSTANCE,
 * so every call yields that same object.
 */
package app.di;

import com.dorderio.app.utilities.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsFactory implements Factory {
  public final AppModule module;

  public AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return analytics(module);
  }

  public static AnalyticsFactory create(AppModule module) {
    return new AnalyticsFactory(module);
  }

  public static Analytics analytics(AppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the provides method returns null,
    // instead of letting null reach an injection point.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics());
  }

  public Analytics getAnalytics() {
    return analytics(module);
  }
}
