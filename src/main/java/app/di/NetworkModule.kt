/*
 * Wires the network layer as singletons: one OkHttpClient derived from FirestarterK's shared
 * client, an ApiService built on it, and a ConfigService that combines the API, the AppConfigFile
 * cache, DataModule's repository properties and the default shared preferences. Dispatchers and
 * the ErrorHandler come from other modules, so those bindings must exist for this graph to
 * resolve.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dorderio.app.network.ApiImpl
import com.dorderio.app.network.ApiService
import com.dorderio.app.network.ConfigRepositoryImpl
import com.dorderio.app.network.ConfigRepositoryProperties
import com.dorderio.app.network.ConfigService
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.TimeoutInterceptor
import com.dorderio.app.network.model.CacheFile
import com.dorderio.app.ui.ErrorHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    /**
     * ApiImpl shares the singleton OkHttpClient below and the ErrorHandler built by DataModule.
     */
    @Singleton
    @Provides
    fun provideApi(
        @ApplicationContext ctx: Context,
        @Named("Dispatchers") dispatchers: AppConfig,
        httpClient: OkHttpClient,
        errorHandler: ErrorHandler
    ): ApiService {
        return ApiImpl(
            ctx,
            dispatchers,
            httpClient,
            errorHandler
        )
    }

    /**
     * Reads the cache file named AppConfigFile and the preferences named GeneralSharedPreferences;
     * changing either Named string here without changing its provider breaks binding resolution.
     */
    @Singleton
    @Provides
    fun provideConfigRepository(
        @Named("AppConfigFile") configFile: CacheFile,
        api: ApiService,
        configRepositoryProperties: ConfigRepositoryProperties,
        @Named("Dispatchers") dispatchers: AppConfig,
        @Named("GeneralSharedPreferences") prefs: SharedPreferences
    ): ConfigService {
        return ConfigRepositoryImpl(
            configFile,
            api,
            dispatchers,
            configRepositoryProperties,
            prefs
        )
    }

    /**
     * Exposes the files directory as a plain String under the FilesDir name, the same directory
     * the DataModule caches write into.
     */
    @Singleton
    @Named("FilesDir")
    @Provides
    fun provideFilesDirPath(
        @ApplicationContext ctx: Context
    ): String = ctx.filesDir.path

    @Singleton
    @Provides
    @Named("GeneralSharedPreferences")
    fun provideGeneralSharedPreferences(
        @ApplicationContext ctx: Context
    ) = PreferenceManager.getDefaultSharedPreferences(ctx)

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        // newBuilder copies the shared client's settings and shares its connection pool, so the
        // built client can differ without altering FirestarterK.httpClient.
        val builder = FirestarterK.httpClient.newBuilder()
        // Adds the app's interceptor on top of the shared client's configuration
        with (builder) {
            addInterceptor(TimeoutInterceptor())
        }
        return builder.build()
    }
}
