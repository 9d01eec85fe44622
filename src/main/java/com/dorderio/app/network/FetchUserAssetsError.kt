/*
 * Wraps fetchUserAssets in a suspend lambda, so the fetch runs only when the lambda is invoked.
 */
package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.fragments.library.BrandKitContext
import kotlin.jvm.internal.Ref

/**
 * The lambda returns Unit; success is read back from userFontsLoaded.
 */
internal fun fetchUserAssetsError(
        userFontsLoaded: Ref.BooleanRef,
        repository: Repository,
        brandKitContext: BrandKitContext,
        context: Context,
        ignore403: Boolean
) = suspend { fetchUserAssets(userFontsLoaded, repository, brandKitContext, context, ignore403) }
