/*
 * Hands out the OkHttpClient that NetworkModule.provideOkHttpClient builds, with no dependencies.
 * get() returns Object because the class implements the raw Factory, while getOkHttpClient() and
 * the static okHttpClient() return the typed client.
 */
package app.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class OkHttpClientFactory implements Factory {
  public final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return okHttpClient(module);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  /**
   * Throws a NullPointerException if the module yields no client.
   */
  public static OkHttpClient okHttpClient(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }

  public OkHttpClient getOkHttpClient() {
    return okHttpClient(module);
  }
}
