/*
 * Builds use cases scoped to one ViewModel, each wrapping a value read from Cache or Config when
 * that ViewModel's component first requests it.
 */
package app.di

import com.dorderio.app.domain.GetMediaMapUseCase
import com.dorderio.app.domain.GetUpdatedLicensesUseCase
import com.dorderio.app.domain.TimestampRecorder
import com.dorderio.app.model.Cache
import com.dorderio.core.base.Config
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
class DomainModule {

    /**
     * cache.getLicenses() runs once per ViewModel scope, and the use case receives that single
     * return value.
     */
    @Provides
    @ViewModelScoped
    fun provideGetUpdatedLicensesUseCase(cache: Cache): GetUpdatedLicensesUseCase =
        GetUpdatedLicensesUseCase(cache.getLicenses())

    @Provides
    @ViewModelScoped
    fun provideGetAppConfigUseCase(config: Config): TimestampRecorder =
        TimestampRecorder(config.storage)

    @Provides
    @ViewModelScoped
    fun provideGetMediaMapUseCase(cache: Cache): GetMediaMapUseCase =
        GetMediaMapUseCase(cache.mediaMap)

}
