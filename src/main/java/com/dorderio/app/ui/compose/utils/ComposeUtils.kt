/*
 * Provides Compose helpers: a click modifier with an unbounded ripple and an optional long press,
 * and colorScheme extensions that gather theme colors into a DorderioColorScheme.
 */
package com.dorderio.app.ui.compose.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.fragment.app.Fragment
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorOnAccent
import com.dorderio.core.base.darkBackgroundColor
import com.dorderio.core.base.defaultBackgroundColor
import com.dorderio.core.base.resolveColor
import com.dorderio.core.base.resolveColorAttr
import com.dorderio.core.base.strokeColor
import com.dorderio.core.base.surfaceColor
import com.dorderio.core.base.textColorPrimary
import com.dorderio.core.base.textColorSecondary
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.wattpadcovers.R

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
fun Modifier.borderlessClickable(
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }

    combinedClickable(
        interactionSource = interactionSource,
        indication = ripple(bounded = false),
        onLongClick = onLongClick,
        onClick = onClick
    )
}

/**
 * Declared on a nullable Context so the View and Fragment forms below can delegate to it; each
 * read builds a new scheme.
 */
val Context?.colorScheme: DorderioColorScheme
    get() = DorderioColorScheme(
        accent = accentColor,
        colorOnAccent = colorOnAccent,
        textPrimary = textColorPrimary,
        textSecondary = textColorSecondary,
        background = defaultBackgroundColor,
        surface = surfaceColor,
        dark = darkBackgroundColor,
        stroke = strokeColor,
        error = resolveColorAttr(com.google.android.material.R.attr.colorError, resolveColor(R.color.error)),
        colorOnError = resolveColorAttr(com.google.android.material.R.attr.colorOnError, Color.WHITE)
    )

val View.colorScheme: DorderioColorScheme
    get() = context.colorScheme

/**
 * Fragment.activity is null while the fragment is detached, and that null is passed straight to
 * the nullable-receiver getter.
 */
val Fragment.colorScheme: DorderioColorScheme
    get() = activity.colorScheme
