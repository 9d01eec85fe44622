/*
 * Assembles the ApiService binding from four inputs: the application Context, an AppConfig, an
 * OkHttpClient and an ErrorHandler. Each comes from its own provider and is resolved inside get(),
 * in argument order. NetworkModule.provideApi then builds the service, and a null result is
 * rejected. OkHttpClient and ErrorHandler are the same types that OkHttpClientFactory and
 * UiComponentFactory return.
 */
package app.di;

import android.content.Context;

import com.dorderio.app.network.ApiService;
import com.dorderio.app.ui.ErrorHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "javax.inject.Named"
})
@DaggerGenerated
public final class NetworkClientFactory implements Factory<ApiService> {
  public final NetworkModule module;

  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  // Fetched on each get(); this factory does not hold the client.
  public final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  public final javax.inject.Provider<ErrorHandler> errorHandlerProvider;

  public NetworkClientFactory(NetworkModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppConfig> appConfigProvider, javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public ApiService get() {
    // Java evaluates these provider calls left to right. If, say, okHttpClientProvider throws,
    // errorHandlerProvider is never asked and provideApi never runs.
    return networkClient(module, contextProvider.get(), appConfigProvider.get(), okHttpClientProvider.get(), errorHandlerProvider.get());
  }

  public static NetworkClientFactory create(NetworkModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppConfig> appConfigProvider,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<ErrorHandler> errorHandlerProvider) {
    return new NetworkClientFactory(module, contextProvider, appConfigProvider, okHttpClientProvider, errorHandlerProvider);
  }

  // Static builder for callers that already hold all four dependencies; it passes them through
  // unchanged and throws if provideApi returns null.
  public static ApiService networkClient(NetworkModule instance, Context context,
      AppConfig appConfig, OkHttpClient okHttpClient, ErrorHandler errorHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideApi(context, appConfig, okHttpClient, errorHandler));
  }
}
