package com.dorderio.app.ui.compose.components

import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.TextViewCompat

/** How a [CoreImage] draws its picture: tinted with [tint] when given, placed by [scaleType]. */
data class CoreImageConfig(
    val tint: Int? = null,
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
)

/** The drawable [resId] as the app's views draw it. */
@Composable
fun CoreImage(modifier: Modifier = Modifier, @DrawableRes resId: Int, config: CoreImageConfig = CoreImageConfig()) {
    AndroidView(factory = { ImageView(it) }, modifier = modifier, update = { view ->
        view.setImageResource(resId)
        view.scaleType = config.scaleType
        config.tint?.let { view.setColorFilter(it) } ?: view.clearColorFilter()
    })
}

/**
 * How a [CoreText] writes its text: in the text appearance [resId] and [color], on at most
 * [maxLines] lines about [maxLength] characters wide, shrunk down to [minFontSize] sp to fit.
 */
data class CoreTextConfig(
    @StyleRes val resId: Int,
    val color: Int,
    val maxLines: Int = Int.MAX_VALUE,
    val maxLength: Int = 0,
    val minFontSize: Int = 0
)

@Composable
fun CoreText(modifier: Modifier = Modifier, text: String, config: CoreTextConfig) {
    AndroidView(factory = { TextView(it) }, modifier = modifier, update = { view ->
        TextViewCompat.setTextAppearance(view, config.resId)
        view.setTextColor(config.color)
        view.maxLines = config.maxLines
        if (config.maxLength > 0) view.maxEms = config.maxLength
        // A text appearance no larger than minFontSize has nothing to shrink (auto-size needs its maximum above its minimum).
        val size = (view.textSize / view.resources.displayMetrics.scaledDensity).toInt()
        if (config.minFontSize in 1 until size) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                view, config.minFontSize, size, 1, TypedValue.COMPLEX_UNIT_SP
            )
        }
        view.text = text
    })
}

@Composable
fun CoreText(modifier: Modifier = Modifier, @StringRes resId: Int, config: CoreTextConfig) =
    CoreText(modifier, stringResource(resId), config)
