package com.dorderio.multiplatform.feature.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * The app's colours as Android colour ints, handed in by the hosting screen. The defaults are the
 * light theme's.
 */
data class DorderioColorScheme(
    val accent: Int = 0xFF6C4CF1.toInt(),
    val colorOnAccent: Int = 0xFFFFFFFF.toInt(),
    val textPrimary: Int = 0xFF1F1F1F.toInt(),
    val textSecondary: Int = 0xFF707070.toInt(),
    val background: Int = 0xFFF5F5F5.toInt(),
    val surface: Int = 0xFFFFFFFF.toInt(),
    val dark: Int = 0xFFDADADA.toInt(),
    val stroke: Int = 0xFFCCCCCC.toInt(),
    val error: Int = 0xFFD32F2F.toInt(),
    val colorOnError: Int = 0xFFFFFFFF.toInt(),
)

/**
 * Material theme of the shared screens. The accent is both primary and secondary; the components
 * read secondary for selection, cursors and buttons, outline for borders and inverseSurface for a
 * disabled button.
 */
@Composable
fun DorderioTheme(colorScheme: DorderioColorScheme = DorderioColorScheme(), content: @Composable () -> Unit) {
    val scheme = lightColorScheme(
        primary = Color(colorScheme.accent),
        onPrimary = Color(colorScheme.colorOnAccent),
        secondary = Color(colorScheme.accent),
        onSecondary = Color(colorScheme.colorOnAccent),
        background = Color(colorScheme.background),
        onBackground = Color(colorScheme.textSecondary),
        surface = Color(colorScheme.surface),
        onSurface = Color(colorScheme.textPrimary),
        surfaceVariant = Color(colorScheme.stroke),
        inverseSurface = Color(colorScheme.dark),
        outline = Color(colorScheme.stroke),
        error = Color(colorScheme.error),
        onError = Color(colorScheme.colorOnError),
    )
    MaterialTheme(colorScheme = scheme, typography = scheme.dorderioTypography, content = content)
}

/** The colour as a 0xAARRGGBB long. */
fun Color.toColorLong(): Long = toArgb().toLong() and 0xFFFFFFFFL
