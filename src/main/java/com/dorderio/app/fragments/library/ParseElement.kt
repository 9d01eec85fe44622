/*
 * Turns one JSON entry into an element of the list's type and collects folder entries as
 * placeholders on the side. Entries of other types yield null. Entries whose parsing throws also
 * yield null and are logged.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.PlaceholderAsset
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.concurrent.CancellationException

internal class ParseElement<T : LibraryItem>(val elements: BrandKitElements<T>, val scope: CoroutineScope, val containedFolders: MutableList<PlaceholderAsset>?) : (JSONObject) -> T? {
    override fun invoke(joElement: JSONObject): T? {
        // Types are compared ignoring case, so "folder" also counts as a folder.
        val type = joElement.optString("type")
        return when {
            type.equals(elements.elementType().name, true) -> try {
                elements.elementFromJson(joElement)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                BrandKitContext.logParseFailure(joElement, t)
                null
            }
            type.equals("FOLDER", true) -> {
                // Folders never produce elements; they are recorded only when a list was supplied.
                containedFolders?.add(PlaceholderAsset(joElement))
                null
            }
            else -> null
        }
    }
}
