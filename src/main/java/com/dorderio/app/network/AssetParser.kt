/*
 * Acts as a function that builds an Asset from one JSON object, runs construction through
 * runCatchingCancellable with the given scope, reports any failure together with that JSON, and
 * returns null instead.
 */
package com.dorderio.app.network

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Asset
import com.dorderio.core.util.runCatchingCancellable
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

@Suppress("INAPPLICABLE_JVM_NAME")
class AssetParser internal constructor(private val runCatchingScope: CoroutineScope) : (@JvmSuppressWildcards JSONObject) -> @JvmSuppressWildcards Asset? {

    override fun invoke(it: JSONObject): Asset? = runCatchingCancellable(runCatchingScope) { Asset(it) }
        .onFailure { e -> BrandKitContext.reportParseError(it, e) }.getOrNull()
}
