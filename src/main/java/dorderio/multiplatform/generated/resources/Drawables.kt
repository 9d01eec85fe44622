/*
 * Exposes the module's drawable resources as read-only extension properties on Res.drawable, each
 * forwarding to a lazily initialized field of the private Drawable0 holder. Reading a property
 * makes the holder run the matching private build function. That function constructs a
 * DrawableResource from a string id and a set of ResourceItem entries, each pairing qualifiers
 * with a file path. No call order is needed: any property may be read first, and each resource is
 * built at most once. The file opts into the internal resource API because it constructs
 * DrawableResource and ResourceItem directly.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dorderio.multiplatform.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi

// Holds each drawable resource, created on first access.
@ExperimentalResourceApi
private object Drawable0 {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still run buildIcAdd once,
     * and every later read returns that same instance; the same holds for each field below. Adding
     * a drawable takes a field here, a getter and a build function, with the field name matching
     * the getter.
     */
    val ic_add: DrawableResource by lazy { buildIcAdd() }
    val ic_blink: DrawableResource by lazy { buildIcBlink() }
    val ic_close: DrawableResource by lazy { buildIcClose() }
    val ic_color_wheel_48dp: DrawableResource by lazy { buildIcColorWheel48dp() }
    val ic_cross: DrawableResource by lazy { buildIcCross() }
    val ic_crown: DrawableResource by lazy { buildIcCrown() }
    val ic_magic_wand: DrawableResource by lazy { buildIcMagicWand() }
    val ic_regenerate: DrawableResource by lazy { buildIcRegenerate() }
    val ic_spark_big: DrawableResource by lazy { buildIcSparkBig() }
    val ic_spark_small: DrawableResource by lazy { buildIcSparkSmall() }
    val ic_style_placeholder: DrawableResource by lazy { buildIcStylePlaceholder() }
}

/**
 * Getters keep no state of their own; they forward to the holder, so the first read of any getter
 * triggers the holder's initialization.
 */
@ExperimentalResourceApi
public val Res.drawable.ic_spark_big: DrawableResource
    get() = Drawable0.ic_spark_big

/**
 * The id is "drawable:" followed by the resource name, and the path is the drawable folder plus
 * the name and extension. For example, ic_spark_big gives "drawable:ic_spark_big" and
 * "drawable/ic_spark_big.xml". An empty qualifier set means this single item is not tied to any
 * density, language or theme.
 */
@ExperimentalResourceApi
private fun buildIcSparkBig(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_spark_big",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_spark_big.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_spark_small: DrawableResource
    get() = Drawable0.ic_spark_small

@ExperimentalResourceApi
private fun buildIcSparkSmall(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_spark_small",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_spark_small.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_style_placeholder: DrawableResource
    get() = Drawable0.ic_style_placeholder

@ExperimentalResourceApi
private fun buildIcStylePlaceholder(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_style_placeholder",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_style_placeholder.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_add: DrawableResource
    get() = Drawable0.ic_add

/**
 * This follows the same pattern as the other XML icons: one item with no qualifiers, so the same
 * file serves every environment.
 */
@ExperimentalResourceApi
private fun buildIcAdd(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_add",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_add.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_blink: DrawableResource
    get() = Drawable0.ic_blink

@ExperimentalResourceApi
private fun buildIcBlink(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_blink",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_blink.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_close: DrawableResource
    get() = Drawable0.ic_close

@ExperimentalResourceApi
private fun buildIcClose(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_close",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_close.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_color_wheel_48dp: DrawableResource
    get() = Drawable0.ic_color_wheel_48dp

/**
 * Unlike the XML icons, this one ships as PNG in four density folders, each item tagged with the
 * matching DensityQualifier, plus an untagged copy in the plain drawable folder. All five share
 * one id, so callers see one resource while the library picks an item for the current environment.
 */
@ExperimentalResourceApi
private fun buildIcColorWheel48dp(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_color_wheel_48dp",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.HDPI), "drawable-hdpi/ic_color_wheel_48dp.png"),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI), "drawable-xhdpi/ic_color_wheel_48dp.png"),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI), "drawable-xxhdpi/ic_color_wheel_48dp.png"),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXXHDPI), "drawable-xxxhdpi/ic_color_wheel_48dp.png"),
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_color_wheel_48dp.png"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_cross: DrawableResource
    get() = Drawable0.ic_cross

@ExperimentalResourceApi
private fun buildIcCross(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_cross",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_cross.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_crown: DrawableResource
    get() = Drawable0.ic_crown

@ExperimentalResourceApi
private fun buildIcCrown(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_crown",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_crown.xml"),
        )
    )
@ExperimentalResourceApi
public val Res.drawable.ic_magic_wand: DrawableResource
    get() = Drawable0.ic_magic_wand

@ExperimentalResourceApi
private fun buildIcMagicWand(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_magic_wand",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_magic_wand.xml"),
        )
    )
/**
 * Every getter here carries ExperimentalResourceApi, so callers must opt in to that API to read
 * it.
 */
@ExperimentalResourceApi
public val Res.drawable.ic_regenerate: DrawableResource
    get() = Drawable0.ic_regenerate

@ExperimentalResourceApi
private fun buildIcRegenerate(): DrawableResource =


    DrawableResource(
        id = "drawable:ic_regenerate",
        items = setOf(
            org.jetbrains.compose.resources.ResourceItem(setOf(), "drawable/ic_regenerate.xml"),
        )
    )
