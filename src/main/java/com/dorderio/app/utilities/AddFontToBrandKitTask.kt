/*
 * Sends one font family's variants to the brand kit server, then merges the font the server
 * returns into the brand kit's cached fonts and font families. The call either patches a cached
 * brand kit font of the same family or creates a new one. invoke builds and sends the request and
 * parses the reply. It then updates the caches through addVariant, marks a matching Fonts.GOOGLE
 * family complete or not, and shows a toast on mainDispatcher. When no font comes back, status 412
 * hands off to Fonts.addFontToBrandKit, and any other status shows an access error.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.cachedFontFamilies
import com.dorderio.app.model.cachedFonts
import com.dorderio.app.network.MethodType
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.util.toast
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.mainDispatcher
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Adds the [variants] of a font [family] to the brand kit of [brandKitContext], updating a cached brand kit font of the
 * same family unless [alwaysAddNew] is set.
 */
internal class AddFontToBrandKitTask(
    private val alwaysAddNew: Boolean,
    private val brandKitContext: BrandKitContext,
    private val ignoreVariant: Boolean,
    private val family: String,
    private val context: Context,
    private val variants: List<Pair<String, String>>,
    private val showSuccessMessage: Boolean
) {
    companion object {
        /**
         * Sets the URL of a matching variant of [font], or adds [file] to it, and registers the variant in [family]
         * if it is not there yet.
         */
        private fun addVariant(file: BrandKitFont.FontFile, font: BrandKitFont?, family: FontFamily) {
            // The normalized name serves as the key into family.styles and as a second way to
            // match a stored file's name.
            val variant = file.name.normalizedVariant

            if (font != null) {
                // A file matching by raw or normalized name only gets its URL replaced, so
                // re-adding a variant never duplicates it in font.files.
                font.files.find { it.name == file.name || it.name == variant }?.apply {
                    url = file.url
                } ?: font.files.add(file)
            }

            if (!family.styles.containsKey(variant)) {
                // styles is reassigned as a new map instead of mutated, and an existing entry for
                // the variant keeps its old URL.
                family.styles = family.styles + (variant to file.url)
            }
        }
    }

    /**
     * Adds a font to the brand kit. If the server responds with status 412, this is tried again with a new font being
     * added instead of updating the existing one. The brand kit cache is updated locally with the added font.
     *
     * @return The added font, or `null` if the brand kit could not be accessed. */
    suspend fun invoke(): BrandKitFont? {
        // Cached names are compared after fontFamilyNameRegex strips matches from them;
        // cachedFonts must already be loaded here, or the !! throws.
        val existingFont = if (!alwaysAddNew)
            brandKitContext.cachedFonts!!.find { fontFamilyNameRegex.replace(it.familyName, "") == family }
        else
            null

        val response = Dorderio.repository.run {
            if (existingFont != null) {
                // Giving the copy a fresh ArrayList keeps the edits below out of the list held by
                // the cached font.
                existingFont.copy().let { font ->
                    font.files = ArrayList(font.files)

                    variants.forEach { (variant, url) ->
                        val stylized = variant.normalizedVariant

                        // Matching is on normalized names, so an incoming variant overwrites the
                        // URL of a stored file that normalizes the same; others are appended,
                        // without a name when ignoreVariant is set.
                        font.files.find { it.name.normalizedVariant == stylized }?.apply {
                            this.url = url
                        } ?: font.files.add(
                            if (ignoreVariant)
                                BrandKitFont.FontFile(url)
                            else
                                BrandKitFont.FontFile(url, variant)
                        )
                    }

                    val fontJson = font.toJson().toString()
                    logInfo("About to add font: $fontJson")

                    // The patch goes to this font's own id under the scope's font API path.
                    request<JSONObject>(
                        "${BrandKitAssetType.FONT.apiPath(brandKitContext.scope)}/${font.id}",
                        fontJson.jsonBody, AppConfig.baseUrl(), method = MethodType.PATCH
                    )
                }
            } else {
                val font = if (ignoreVariant) BrandKitFont() else BrandKitFont(family)
                val existing = brandKitContext.cachedFonts

                if (existing != null)
                    // The new font's order is one more than the first cached font's, e.g. 4 gives
                    // 5, and an empty cache gives 1; with no cache loaded, ignoreOrder is set
                    // instead.
                    font.order = (existing.firstOrNull()?.order ?: 0) + 1
                else
                    font.ignoreOrder = true

                variants.forEach { (variant, url) ->
                    font.files.add(
                        if (ignoreVariant)
                            BrandKitFont.FontFile(url)
                        else
                            BrandKitFont.FontFile(url, variant)
                    )
                }

                val fontJson = font.toJson().toString()
                logInfo("About to add font: $fontJson")

                // The request goes to the scope's font path itself, with no font id and no
                // explicit method.
                request<JSONObject>(
                    BrandKitAssetType.FONT.apiPath(brandKitContext.scope),
                    fontJson.jsonBody, AppConfig.baseUrl()
                )
            }
        }

        // Only a null result leaves addedFont null, which leads to the retry or error branch
        // below.
        val addedFont = (response.result as JSONObject?)?.let(::BrandKitFont)

        if (addedFont != null) {
            val addedFontFamilies = brandKitContext.toFontFamilies(listOf(addedFont))
            val newFamilies = mutableListOf<FontFamily>()

            addedFontFamilies.forEach {
                val cachedFamily = brandKitContext.cachedFontFamilies?.find { cached ->
                    cached.familyName == it.familyName
                }

                // Inserting at index 0 puts the new font first, where the order computation above
                // looks.
                if (cachedFamily == null) {
                    newFamilies += it
                    // The family is not cached yet, so the added font goes straight into the cache
                    brandKitContext.cachedFonts?.add(0, addedFont)
                } else if (addedFont.files.isNotEmpty()) {
                    // If no cached font of that family exists, addVariant still adds missing
                    // variants to the cached family's styles.
                    val existingBrandKitFont = brandKitContext.cachedFonts?.find { font ->
                        font.familyName == cachedFamily.familyName
                    }

                    addedFont.files.forEach { variantFile ->
                        addVariant(variantFile, existingBrandKitFont, cachedFamily)
                    }
                }
            }

            // When cachedFontFamilies is null, nothing is merged; otherwise the new families are
            // appended, sorted by family name, and assigned back as a new list.
            brandKitContext.cachedFontFamilies?.let { families ->
                val updatedFamilies = families.toMutableList()
                updatedFamilies += newFamilies
                updatedFamilies.sortBy { it.familyName }
                brandKitContext.cachedFontFamilies = updatedFamilies
            }

            // A matching Google family counts as complete only if the returned file names contain
            // all of its variants.
            Fonts.GOOGLE.find { it.familyName == family }?.let { fontFamily ->
                fontFamily.setComplete(
                    brandKitContext, addedFont.files.map { it.name }.containsAll(fontFamily.variants)
                )
            }

            withContext(mainDispatcher) { showAddedFontMessage(showSuccessMessage, variants, addedFont, context) }

            return addedFont
        } else {
            // On 412 the result of Fonts.addFontToBrandKit, with true passed after ignoreVariant,
            // is returned as is.
            if (response.status == HttpURLConnection.HTTP_PRECON_FAILED) {
                return Fonts.addFontToBrandKit(
                    context, brandKitContext, family, variants, ignoreVariant,
                    true, showSuccessMessage
                )
            } else {
                // The message has a fixed first line plus advice that depends on whether the
                // network is available.
                val msg = buildString {
                    append(getString(R.string.could_not_access_your_brand_kit))
                    append('\n')
                    append(
                        getString(
                            if (context.isNetworkAvailable())
                                R.string.please_try_again_soon
                            else
                                R.string.please_check_your_connection
                        )
                    )
                }
                withContext(mainDispatcher) { showFontErrorMessage(context, msg) }
            }
        }

        return null
    }
}

/** Tells that the font's [variants] were added to the brand kit, when [show]n. */
private fun showAddedFontMessage(show: Boolean, variants: List<Pair<String, String>>, font: BrandKitFont, context: Context) {
    // The count shown is the number of requested variant pairs, e.g. three pairs show "(3)", not
    // the number of files returned.
    if (show) context.toast(getFormattedString(R.string.font_added_to_brand_kit_s, "${font.familyName} (${variants.size})"))
}

private fun showFontErrorMessage(context: Context, message: String) = context.toast(message)
