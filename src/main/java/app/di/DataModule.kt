/*
 * Provides app-wide Hilt singletons: two named file caches in the app's files directory, an error
 * handler, the shared Gson, a per-injection coroutine scope and config-repository timing. Each
 * threaded object takes its io dispatcher from the binding named Dispatchers, and NetworkModule
 * consumes the AppConfigFile cache and these properties.
 */
package app.di

import android.content.Context
import com.dorderio.app.network.ConfigRepositoryProperties
import com.dorderio.app.network.model.CacheFile
import com.dorderio.app.ui.ErrorHandler
import com.dorderio.app.ui.GlobalErrorHandlerImpl
import com.dorderio.core.base.GSON
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
class DataModule {

    /**
     * The Named qualifier lets this cache and the GoogleFontsFile cache coexist as the same
     * CacheFile type; both do their work on the io dispatcher.
     */
    @Singleton
    @Named("AppConfigFile")
    @Provides
    fun provideAppConfigFile(@ApplicationContext ctx: Context, @Named("Dispatchers") dispatchers: AppConfig): CacheFile =
        CacheFile(
            File(ctx.filesDir, "config.json"),
            dispatchers.io
        )

    @Singleton
    @Provides
    fun provideErrorHandler(@Named("Dispatchers") dispatchers: AppConfig): ErrorHandler {
        // The second argument is a duration in milliseconds: 30 seconds becomes 30000.
        return GlobalErrorHandlerImpl(
            dispatchers,
            TimeUnit.SECONDS.toMillis(30L)
        )
    }

    @Singleton
    @Named("GoogleFontsFile")
    @Provides
    fun provideGoogleFontsFile(
        @ApplicationContext ctx: Context,
        @Named("Dispatchers") dispatchers: AppConfig
    ): CacheFile = CacheFile(
        File(ctx.filesDir, "google_fonts.json"),
        dispatchers.io
    )

    /**
     * Returns the shared GSON object, not a newly built Gson.
     */
    @Singleton
    @Provides
    fun provideGson(): Gson = GSON

    // Not a singleton: each injection gets a fresh scope whose children fail independently
    @ModuleQualifier
    @Provides
    fun provideAppScope(@Named("Dispatchers") dispatchers: AppConfig): CoroutineScope =
        CoroutineScope(context = dispatchers.io + SupervisorJob())

    /**
     * The first argument converts minutes to milliseconds (5 minutes gives 300000), while the
     * third passes the same minute count unconverted.
     */
    @Singleton
    @Provides
    fun provideConfigRepositoryProperties(): ConfigRepositoryProperties =
        ConfigRepositoryProperties(
            TimeUnit.MINUTES.toMillis(com.dorderio.app.AppConfig.configStaleMinutes),
            com.dorderio.app.AppConfig.configUpdateDelay,
            com.dorderio.app.AppConfig.configStaleMinutes
        )
}
