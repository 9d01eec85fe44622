/*
 * Provides a String binding from NetworkModule.provideFilesDirPath, fed with the application
 * Context that contextProvider supplies when get() runs.
 */
package app.di;

import android.content.Context;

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
public final class BaseUrlFactory implements Factory<String> {
  public final NetworkModule module;

  public final javax.inject.Provider<Context> contextProvider;

  public BaseUrlFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context is fetched from the provider on every get() rather than stored, so each call
    // uses whatever the provider yields at that moment.
    return baseUrl(module, contextProvider.get());
  }

  public static BaseUrlFactory create(NetworkModule module, javax.inject.Provider<Context> contextProvider) {
    return new BaseUrlFactory(module, contextProvider);
  }

  // Static form for callers that already hold a module and a Context; a null path from the module
  // makes checkNotNullFromProvides throw.
  public static String baseUrl(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFilesDirPath(context));
  }
}
