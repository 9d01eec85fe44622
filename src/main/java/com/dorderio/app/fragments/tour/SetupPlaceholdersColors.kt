/*
 * Lets the user choose colours for six fixed placeholder slots, from primary through white, and
 * saves each choice as a brand kit colour asset. Each slot shows its hex text and a tinted swatch.
 * Tapping a slot opens a colour picker with request code 9103, and the result returns to
 * onActivityResult. That method waits until both the brand kit content and the colour assets are
 * cached, fetching any that are missing. It then patches the existing asset linked to the slot, or
 * creates a new local one.
 */
package com.dorderio.app.fragments.tour

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.main.ColorPickerActivity
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.Asset
import com.dorderio.app.model.getCachedAssets
import com.dorderio.app.model.cachedContent
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.colorCode
import com.dorderio.app.utilities.jsonBody
import com.dorderio.app.utilities.microApp
import com.dorderio.core.util.RESULT_OK
import com.dorderio.core.util.applyVisibility
import com.dorderio.core.util.ioContext
import com.dorderio.core.util.launchInScope
import com.dorderio.core.util.mainContext
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.setImageTint
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The first constructor argument is null for every microApp value; each following pair maps a
 * placeholder key to the view id of its row.
 */
class SetupPlaceholdersColors : PlaceholderAssetSetup<Asset>(
    when (microApp) {
        MicroApp.LOGO -> null
        else -> null
    },
    "colour_primary" to R.id.bPrimary,
    "colour_secondary" to R.id.bSecondary,
    "colour_tertiary" to R.id.bTertiary,
    "colour_quaternary" to R.id.bQuaternary,
    "colour_black" to R.id.bBlack,
    "colour_white" to R.id.bWhite
) {
    override val screen: DialogScreen = DialogScreen.SETUP_PLACEHOLDERS_COLORS

    // Assets are keyed by their hex string.
    override fun Asset.itemToKey(): String = hex

    // The picker opens on the item's colour, or on black or white for those two slots, and
    // otherwise with no preset; its no-colour option is turned off.
    override fun ViewGroup.openPicker(key: String, item: Asset?) {
        newIntent<ColorPickerActivity>(
            "argDisableNoColorOption" to true,
            "argBrandKitContext" to brandKitContext.ordinal,
            "item" to when {
                item != null -> item.color
                key == "colour_black" -> Color.BLACK
                key == "colour_white" -> Color.WHITE
                else -> null
            }
        )?.let {
            // The request code 9103 must match the check in onActivityResult; if newIntent returns
            // null, nothing is launched.
            startActivityForResult(it, 9103)
        }
    }

    // Child 1 of the row is expected to be the hex label and child 2 the swatch; the safe casts
    // skip a row that lacks either.
    override fun ViewGroup.bindPlaceholder(key: String, item: Asset?) {
        (getChildAt(1) as? TextView)?.text = item?.hex ?: when (key) {
            "colour_black" -> "#000000"
            "colour_white" -> "#FFFFFF"
            else -> null
        }

        (getChildAt(2) as? ImageView)?.run {
            val colorInt: Int? = item?.color ?: when (key) {
                "colour_black" -> Color.BLACK
                "colour_white" -> Color.WHITE
                else -> null
            }

            // For example, an empty colour_white slot gets Color.WHITE and a white-tinted accent
            // circle, while an empty colour_primary slot gets the stroked circle with tint 0.
            if (colorInt != null) {
                setImageResource(R.drawable.circle_accent)
                setImageTint(colorInt)
            } else {
                setImageResource(R.drawable.solid_circle_stroked)
                setImageTint(0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 9103 && resultCode == RESULT_OK) {
            // Copies the key into a local so the coroutines below use the slot picked for this
            // result.
            val key = key
            // A missing intent or extra yields 0, which the completion check treats as no colour:
            // nothing is patched or created.
            val color = data?.getIntExtra("item", 0) ?: 0
            var error = false

            // Each flag starts true when its cache is already filled; a loader below sets it once
            // its fetch ends.
            var contentLoaded = cachedContent(brandKitContext) != null

            var colorsLoaded = getCachedAssets(brandKitContext) != null

            // Applies the picked color once both the brand kit content and the colors are available
            suspend fun checkCompletion() {
                // Both loaders set their flags and call this from the main context. The switch to
                // the main context keeps the checks off the loaders' threads. Nothing happens until
                // both flags are set.
                withContext(mainContext) {
                    if (contentLoaded && colorsLoaded) {
                        // If either fetch failed, the slot's asset is removed instead of being
                        // changed.
                        if (error) {
                            progressView?.applyVisibility(View.GONE)
                            removeAsset()
                        } else {
                            // Finds the colour asset whose id matches the content id stored for
                            // this slot, if the slot has content.
                            val asset = brandKitContext.getContent(key)?.let { brandKitContent ->
                                getCachedAssets(brandKitContext)!!
                                    .firstOrNull { it.id == brandKitContent.contentId }
                            }

                            val path = BrandKitAssetType.COLOR.folderPath(brandKitContext.folderId()) + "/" + asset?.id

                            // A clone is patched so that the cached asset only changes after the
                            // server accepts the new colour.
                            if (asset != null && color != 0) {
                                val clone = asset.clone()
                                clone.updateColor(colorCode(color))

                                progressView?.applyVisibility(View.VISIBLE)
                                FirestarterK<JSONObject>(
                                    path = path,
                                    body = jsonBody(clone.toJson().toString()),
                                    baseUrl = AppConfig.apiBaseUrl(),
                                    method = MethodType.PATCH,
                                    callback = { response ->
                                        progressView?.applyVisibility(View.GONE)
                                        if (response.result != null) {
                                            // On success the original asset takes the clone's
                                            // colour code; a null result removes the slot's asset.
                                            asset.updateColor(clone.colorCode)
                                            onAssetUpdated(asset, key)
                                        } else
                                            removeAsset()
                                    }
                                )
                            } else if (color != 0) {
                                // A slot with no linked asset gets a new local asset; no request
                                // is made here.
                                val newAsset = Asset()
                                newAsset.updateColor(colorCode(color))
                                setAsset(newAsset, key)
                            } else
                                progressView?.applyVisibility(View.GONE)
                        }
                    }
                }
            }

            // With both caches filled, the check runs at once; otherwise the progress view stays
            // up until the loaders finish.
            if (contentLoaded && colorsLoaded)
                launchInScope(lifecycleScope) {
                    checkCompletion()
                }
            else
                progressView?.applyVisibility(View.VISIBLE)

            // Both loaders set their flags on the main context, so only the loader that finishes
            // last sees both flags set and applies the colour.
            if (!contentLoaded)
                lifecycleScope.launch(ioContext) {
                    val result = repository.fetchAssets(
                        brandKitContext,
                        BrandKitAssetType.CONTENT,
                        context = activity,
                        forceRefresh = true
                    )
                    withContext(mainContext) {
                        if (!result.isSuccess()) error = true
                        contentLoaded = true

                        checkCompletion()
                    }
                }

            // Colours are refreshed the same way as the content, and a failure here also sets the
            // shared error flag.
            if (!colorsLoaded)
                lifecycleScope.launch(ioContext) {
                    val result = repository.fetchAssets(
                        brandKitContext,
                        BrandKitAssetType.COLOR,
                        context = activity,
                        forceRefresh = true
                    )
                    withContext(mainContext) {
                        if (!result.isSuccess()) error = true
                        colorsLoaded = true

                        checkCompletion()
                    }
                }
        }
    }
}
