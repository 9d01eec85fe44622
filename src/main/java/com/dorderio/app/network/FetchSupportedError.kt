/*
 * Defers fetchSupported inside a suspend lambda; the outcome goes to supportedFontsLoaded.
 */
package com.dorderio.app.network

import kotlin.jvm.internal.Ref

internal fun fetchSupportedError(
        supportedFontsLoaded: Ref.BooleanRef,
        repository: Repository,
        ignore403: Boolean,
        configMaxAge: Long
) = suspend { fetchSupported(supportedFontsLoaded, repository, ignore403, configMaxAge) }
