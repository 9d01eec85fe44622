package app.di;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dorderio.app.model.Cache;
import com.dorderio.app.utilities.Analytics;
import com.dorderio.core.base.Config;

import kotlin.Metadata;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Module that provides app-wide dependencies such as analytics, the application coroutine scope,
 * dispatchers, cache and config.
 */
@dagger.Module
@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\f\u0010\rJ\b\u0010\u0003\u001a\u00020\u0002H\u0007J\b\u0010\u0005\u001a\u00020\u0004H\u0007J\b\u0010\u0007\u001a\u00020\u0006H\u0007J\b\u0010\t\u001a\u00020\bH\u0007J\b\u0010\u000b\u001a\u00020\nH\u0007\u00a8\u0006\u000e", d2 = {"Lt0/b;", "", "Lkotlinx/coroutines/n0;", "b", "Lcom/dorderio/app/utilities/Analytics;", "a", "Lcom/dorderio/app/model/Cache;", "c", "Lcom/dorderio/core/base/Config;", "d", "Lt0/a;", "e", "<init>", "()V", "Sample_sampleAppRelease"}, k = 1, mv = {1, 9, 0})
@StabilityInferred(parameters = 1)
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public final class AppModule {
    public static final int stabilityParameter = 0;

    @org.jetbrains.annotations.NotNull
    @javax.inject.Singleton
    @dagger.Provides
    public final Analytics provideAnalytics() {
        return Analytics.INSTANCE;
    }

    @org.jetbrains.annotations.NotNull
    @javax.inject.Named("ApplicationScope")
    @javax.inject.Singleton
    @dagger.Provides
    public final CoroutineScope provideApplicationScope() {
        return LifecycleOwnerKt.getLifecycleScope(ProcessLifecycleOwner.Companion.get());
    }

    @org.jetbrains.annotations.NotNull
    @javax.inject.Singleton
    @dagger.Provides
    public final Cache provideCache() {
        return Cache.INSTANCE;
    }

    @org.jetbrains.annotations.NotNull
    @javax.inject.Singleton
    @dagger.Provides
    public final Config provideConfig() {
        return Config.INSTANCE;
    }

    @org.jetbrains.annotations.NotNull
    @javax.inject.Named("Dispatchers")
    @javax.inject.Singleton
    @dagger.Provides
    public final AppConfig provideDispatchers() {
        CoroutineDispatcher dispatcher;
        return new AppConfig(Dispatchers.getMain(), dispatcher = Dispatchers.getIO(), dispatcher.limitedParallelism(4, null), Dispatchers.getDefault());
    }
}
