/*
 * Writes font-face rules in two passes: first for the Google fonts in Fonts.supported, then for
 * the brand kit fonts the repository returns for the current micro app's selection slots. Brand
 * kit files on recognised hosts are downloaded through Fonts.fetch and referenced by their local
 * URI, while the rest keep their remote URL. If the repository returns null, onMissingFonts is
 * launched on the main dispatcher instead.
 */
package com.dorderio.app.fragments.template

import android.os.Handler
import android.os.Looper
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.microApp
import com.dorderio.app.utilities.toVariantList
import com.dorderio.app.utilities.writeFontFaceRule
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.launch
import androidx.core.net.toUri
import com.dorderio.core.util.useSuspending
import kotlinx.coroutines.CoroutineScope
import java.io.BufferedWriter

/**
 * Writes font-face rules for the supported Google Fonts and the brand kit fonts, then closes the writer.
 */
internal suspend fun GeneratedTemplates.writeFontStyles(writer: BufferedWriter, coroutineScope: CoroutineScope) {
    writer.useSuspending {
        for (font in Fonts.supported.filterIsInstance<GoogleFont>())
            // A style that is empty or starts with "400" also gets a "regular" rule, so
            // "400italic" writes "regular" and "400italic", an empty style writes only "regular",
            // and "700" writes only "700".
            font.files.forEach { (style, filePath) ->
                if (style.isEmpty() || style.startsWith("400"))
                    writer.writeFontFaceRule(font.familyName, "regular", filePath)

                if (style.isNotEmpty())
                    writer.writeFontFaceRule(font.familyName, style, filePath)
            }

        // The LOGO micro app asks for two brand kit slots, and every other app asks for four.
        val brandKitFontSelections = when (microApp) {
            MicroApp.LOGO -> mutableListOf(
                "font_primary",
                "font_secondary"
            )
            else -> mutableListOf(
                "font_primary",
                "font_secondary",
                "font_tertiary",
                "font_quaternary"
            )
        }
        val progressHandler = Handler(Looper.getMainLooper())

        repository.brandkitFontList(brandKitFontSelections, BrandKitContext.current())?.forEach { (fontSelection, brandKitFont) ->
            brandKitFont.files.forEach { brandKitFontFile ->
                // Fonts hosted on our own storage are downloaded and referenced locally
                val font = if (brandKitFontFile.url.contains("s3.amazonaws.com") || brandKitFontFile.url.contains("virginia.inkive.com"))
                    Fonts.fetch(
                        progressHandler,
                        brandKitFontFile.url,
                        fontFileCallback
                    ).toUri().toString()
                else brandKitFontFile.url

                // Each variant parsed from the file name gets its own rule, and all of them point
                // at the same source.
                brandKitFontFile.name.toVariantList().forEach { variant ->
                    writer.writeFontFaceRule(brandKitFont.familyName, variant, font)
                }
            }
            brandKitFontSelections.remove(fontSelection)
        } ?: coroutineScope.launch(mainDispatcher) {
            // This runs only when brandkitFontList returns null, so an empty result writes no
            // brand rules and does not trigger it.
            onMissingFonts()
        }

        writer.flush()
    }
}
