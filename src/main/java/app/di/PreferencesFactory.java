/*
 * Provides SharedPreferences by handing the application Context, taken from contextProvider on
 * each get(), to NetworkModule.provideGeneralSharedPreferences and rejecting a null result. It
 * takes its Context the same way BaseUrlFactory does, but yields a preferences object rather than
 * a path string.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "javax.inject.Named",
    "dagger.hilt.android.qualifiers.ApplicationContext"
})
@DaggerGenerated
public final class PreferencesFactory implements Factory<SharedPreferences> {
  public final NetworkModule module;

  public final javax.inject.Provider<Context> contextProvider;

  public PreferencesFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Context is resolved here, at call time, so constructing the factory never reads it.
    return preferences(module, contextProvider.get());
  }

  public static PreferencesFactory create(NetworkModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  // Static form for callers that already hold a Context.
  public static SharedPreferences preferences(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideGeneralSharedPreferences(context));
  }
}
