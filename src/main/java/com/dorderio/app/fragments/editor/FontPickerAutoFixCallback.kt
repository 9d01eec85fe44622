/*
 * Reacts to the outcome of a font auto-fix in the picker. For a non-null font it reports success,
 * by a green snackbar when confirmation was skipped or by a toast otherwise. Without expansion it
 * applies a style at once; with expansion and a non-Google family, it reloads the families off the
 * main thread and reselects this one. The recycler is refreshed even when the font is null.
 */
package com.dorderio.app.fragments.editor

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.FontStyle
import com.dorderio.app.model.GoogleFont
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FontPickerAutoFixCallback(private val skippedConfirmation: Boolean, private val picker: FontPicker, private val item: GoogleFont, private val expand: Boolean) : (BrandKitFont?) -> Unit {

    override fun invoke(font: BrandKitFont?) {
        if (font != null) {
            if (skippedConfirmation) {
                picker.toolbarActivity?.run {
                    showSnackbar(
                        getFormattedString(
                            R.string.successfully_uploaded_s, if (item.files.size == 1)
                                "${font.familyName} ${font.files.first().name}"
                            else
                                font.familyName
                        ),
                        color = resolveColor(R.color.green)
                    )
                }
            } else {
                picker.toast(R.string.done)
            }

            val familyName = item.familyName

            // Uses the family found by name, falling back to the Google font item itself.
            val family = FontFamily.forName(familyName) ?: item

            if (!expand) {
                // The style is the family's only style if it has exactly one, else the previous
                // style when this family is the current selection, else findNearestStyle(400,
                // false).
                val firstVariant = family.styles.keys.singleOrNull() ?: (
                    if (family.familyName == picker.selectedFamilyName)
                        picker.previousStyle
                    else
                        null
                    ) ?: family.findNearestStyle(400, false)

                picker.applyFontStyle(FontStyle(family, firstVariant), true)
            } else if (family !is GoogleFont) {
                picker.lifecycleScope.launch {
                    picker.setLoading(true)

                    val loaded = withContext(backgroundDispatcher()) {
                        picker.loadFontFamilies()
                    }

                    picker.setFontFamilies(loaded)

                    delay(10L)

                    // Select the fixed family in the refreshed list
                    val i = loaded.indexOf(family)

                    // indexOf returns -1 when the family is absent from the reloaded list, and
                    // then nothing is selected.
                    if (i > -1)
                        picker.selectFont(i, family)
                }
            }
        }

        picker.updateRecycler()
    }
}
