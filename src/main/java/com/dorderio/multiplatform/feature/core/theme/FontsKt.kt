/*
 * Builds a Material 3 Typography from the current ColorScheme. Every one of its fifteen text
 * styles shares one font family, made from three bundled font faces keyed by weight. Display and
 * headline styles are Bold, title styles are SemiBold, and body and label styles are Normal. The
 * first nine styles take onSurface as their color, and the six body and label styles take
 * onBackground. Each getter is composable because it loads font resources, so it must be read
 * inside composition, and every read builds a fresh object.
 */
package com.dorderio.multiplatform.feature.core.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import dorderio.multiplatform.generated.resources.nunito
import dorderio.multiplatform.generated.resources.nunito_bold
import dorderio.multiplatform.generated.resources.nunito_semibold
import dorderio.multiplatform.generated.resources.Res

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Font

/**
 * TODO: Typography does not define the text color for the font family. Find a solution to share the same font family but define the text color only.
 */
@OptIn(ExperimentalResourceApi::class)
val ColorScheme.dorderioTypography: Typography
    /**
     * The getter reads fontFamily, so it can only run in composition. Each style picks its face
     * through its weight: displayLarge asks for FontWeight.Bold at 34sp, which fontFamily maps to
     * nunito_bold. Sizes step down within each group, so display runs 34, 20 and 16 and headline
     * runs 24, 20 and 16. Body and label share 20 and 16 for Large and Medium but differ at Small,
     * with 12 for body and 14 for label.
     */
    @Composable get() =
        Typography(
                displayLarge = TextStyle(
                        color = onSurface,
                        fontSize = 34.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                ),
                displayMedium = TextStyle(
                        color = onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,

                        ),
                displaySmall = TextStyle(
                        color = onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                ),
                headlineLarge = TextStyle(
                        color = onSurface,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                ),
                headlineMedium = TextStyle(
                        color = onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,

                        ),
                headlineSmall = TextStyle(
                        color = onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = fontFamily,
                ),
                titleLarge = TextStyle(
                        color = onSurface,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = fontFamily,
                ),
                titleMedium = TextStyle(
                        color = onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = fontFamily,
                ),
                titleSmall = TextStyle(
                        color = onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = fontFamily,
                ),
                bodyLarge = TextStyle(
                        color = onBackground,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                ),
                bodyMedium = TextStyle(
                        color = onBackground,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                ),
                bodySmall = TextStyle(
                        color = onBackground,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                ),
                labelLarge = TextStyle(
                        color = onBackground,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                ),
                labelMedium = TextStyle(
                        color = onBackground,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                ),
                labelSmall = TextStyle(
                        color = onBackground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = fontFamily,
                ),
        )

/**
 * This family holds the three faces behind every style in dorderioTypography, one per weight the
 * typography uses: Bold, SemiBold and Normal. Changing a weight in a style without a matching
 * entry here leaves Compose to choose from these three files.
 */
@OptIn(ExperimentalResourceApi::class)
val fontFamily: FontFamily
    /**
     * Font(resource, ...) is a composable call, so this getter can't be read outside composition.
     * No result is cached between reads.
     */
    @Composable get() = FontFamily(
        Font(Res.font.nunito_bold, FontWeight.Bold, FontStyle.Normal),
        Font(Res.font.nunito_semibold, FontWeight.SemiBold, FontStyle.Normal),
        Font(Res.font.nunito, FontWeight.Normal, FontStyle.Normal),
)

/**
 * A standalone family for text that sets its own fontFamily outside the typography.
 */
@OptIn(ExperimentalResourceApi::class)
val semibold: FontFamily
    /**
     * Only the semibold face is registered, so text in this family draws from that one file
     * whatever weight it asks for.
     */
    @Composable get() = FontFamily(
        Font(Res.font.nunito_semibold, FontWeight.SemiBold, FontStyle.Normal),
)

/**
 * A single-face family for text that sets its own fontFamily outside the typography.
 */
@OptIn(ExperimentalResourceApi::class)
val bold: FontFamily
    /**
     * Only the bold face is registered here, so every glyph in this family comes from nunito_bold.
     */
    @Composable get() = FontFamily(
        Font(Res.font.nunito_bold, FontWeight.Bold, FontStyle.Normal),
)
