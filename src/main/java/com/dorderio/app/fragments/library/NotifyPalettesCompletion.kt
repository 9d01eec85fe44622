/*
 * Forwards to checkCompletion unchanged, giving both loaders one entry point for reporting that
 * they are done.
 */
package com.dorderio.app.fragments.library

import kotlin.jvm.internal.Ref

suspend fun BrandKitElementsWithPlaceholders<*>.notifyPalettesCompletion(
    colorsLoaded: Ref.BooleanRef, palettesLoaded: Ref.BooleanRef, error: Ref.BooleanRef,
    holder: BrandKitElementsWithPlaceholders<*>.PalettesViewHolder
) = checkCompletion(colorsLoaded, palettesLoaded, error, holder)
