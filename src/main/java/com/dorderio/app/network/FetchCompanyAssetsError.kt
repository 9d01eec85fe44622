/*
 * Wraps fetchCompanyAssets in a suspend lambda, so the fetch is deferred until someone invokes it.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitContext
import kotlin.jvm.internal.Ref

/**
 * The lambda returns Unit; its success is written into companyFontsLoaded.
 */
internal fun fetchCompanyAssetsError(
        companyFontsLoaded: Ref.BooleanRef,
        repository: Repository,
        brandKitContext: BrandKitContext,
        context: Context,
        ignore403: Boolean
) = suspend { fetchCompanyAssets(companyFontsLoaded, repository, brandKitContext, context, ignore403) }
