/*
 * Draws the brand kit colors and palettes only after both the color and palette loads have set
 * their shared flags, so whichever load finishes second does the rendering. A set error flag marks
 * every color slot as failed and shows a load error. Otherwise cached colors fill the first
 * container child, and palette rows are resized to match the cached palettes and rebound.
 * Placeholders are hidden in either case.
 */
package com.dorderio.app.fragments.library

import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach

import com.dorderio.app.model.getCachedAssets
import com.dorderio.app.model.getCachedPalettes
import com.dorderio.app.utilities.showLoadError
import com.dorderio.core.base.resourceId
import com.dorderio.core.util.inflate
import com.dorderio.wattpadcovers.R

import kotlin.jvm.internal.Ref

internal suspend fun BrandKitElementsWithPlaceholders<*>.checkCompletion(
    colorsLoaded: Ref.BooleanRef, palettesLoaded: Ref.BooleanRef, error: Ref.BooleanRef,
    holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder
) {
    if (colorsLoaded.element && palettesLoaded.element) {
        if (error.element) {
            with(holder) {
                // Mark every color slot b1..b6 of every child as failed
                containerView.forEach { child ->
                    (1..6).forEach { i ->
                        (child.findViewById<View>(resourceId("b$i", "id")) as? ViewGroup)?.let {
                            bindColor(it, null, null, true)
                        }
                    }
                }
            }
            showLoadError()
        } else {
            val colorsView = holder.containerView.getChildAt(0)
            with(holder) {
                (1..6).forEach { i ->
                    (colorsView.findViewById<View>(resourceId("b$i", "id")) as? ViewGroup)?.let {
                        // Slot bi takes cached asset i-1, so b1 gets the first color; with only 4
                        // cached colors, b5 and b6 get null.
                        bindColor(it, getCachedAssets(this@checkCompletion.brandKitContext)?.getOrNull(i - 1), failed = false)
                    }
                }
            }

            // Palettes with no colors are dropped unless placeholders are showing.
            val palettes = if (isShowingPlaceholders) getCachedPalettes(brandKitContext)
            else getCachedPalettes(brandKitContext)?.filter { it.colors.isNotEmpty() }

            // Child 0 is never removed, and the earliest rows go first, e.g. 5 rows and 3 palettes
            // remove index 1 twice; a null list leaves only child 0.
            while (holder.palettesGroup.childCount - 1 > (palettes?.size ?: 0))
                holder.palettesGroup.removeViewAt(1)

            // Adds rows up to the palette count, and none when there are no palettes.
            while (holder.palettesGroup.childCount - 1 < (palettes?.size ?: 0))
                holder.palettesGroup.inflate(R.layout.item_brand_kit_palette_limited, true)

            // Every palette is bound, e.g. 3 palettes fill rows 1, 2 and 3.
            val palettesToShow = palettes

            palettesToShow?.forEachIndexed { i, colorPalette ->
                (holder.palettesGroup.getChildAt(i + 1) as? ViewGroup)?.let {
                    holder.bindPalette(it, colorPalette)
                }
            }
        }

        holder.showPlaceholders(false)
    }
}
