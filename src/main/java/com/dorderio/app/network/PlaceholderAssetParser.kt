/*
 * Acts as a function that builds a PlaceholderAsset from one JSON object, runs construction
 * through runCatchingCancellable with the given scope, reports any failure through BrandKitContext
 * with that JSON, and returns null in its place.
 */
package com.dorderio.app.network

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.PlaceholderAsset
import com.dorderio.core.util.runCatchingCancellable
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

@Suppress("INAPPLICABLE_JVM_NAME")
class PlaceholderAssetParser internal constructor(private val runCatchingScope: CoroutineScope) : (@JvmSuppressWildcards JSONObject) -> @JvmSuppressWildcards PlaceholderAsset? {

    override fun invoke(it: JSONObject): PlaceholderAsset? = runCatchingCancellable(runCatchingScope) { PlaceholderAsset(it) }
            .onFailure { e -> BrandKitContext.reportParseError(it, e) }.getOrNull()
}
