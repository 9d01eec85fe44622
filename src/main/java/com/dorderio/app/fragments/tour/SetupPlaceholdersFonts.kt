/*
 * Lets the user assign brand kit fonts to four placeholder slots, each tied to a view id, and
 * renders each slot's label in its chosen typeface. Tapping a slot opens the font picker when the
 * user has brand kit access, or a font sources dialog otherwise. Picker choices and finished
 * uploads arrive through onEventMainThread. A font already in the brand kit is reused at once;
 * otherwise the variant is added asynchronously and assigned through setAsset in the callback.
 * Upload progress events drive the progress bar, and onPause stops the font request thread.
 */
package com.dorderio.app.fragments.tour

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorderio.app.DialogScreen
import com.dorderio.app.activity.main.FontPickerActivity
import com.dorderio.app.model.BrandKitFont
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.FontStyle
import com.dorderio.app.model.GoogleFont
import com.dorderio.app.model.brandKitFonts
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.getMicroApp
import com.dorderio.app.utilities.hasBrandKitAccess
import com.dorderio.app.utilities.parseFontPath
import com.dorderio.app.utilities.styleDisplayName
import com.dorderio.core.util.animateVisibility
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.textOrNull
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withText
import com.dorderio.wattpadcovers.R

class SetupPlaceholdersFonts : PlaceholderAssetSetup<BrandKitFont>(
    null,
    "font_primary" to when (getMicroApp()) {
        MicroApp.LOGO -> R.id.bPrimary
        else -> R.id.bPrimary
    },
    "font_secondary" to R.id.bSecondary,
    "font_tertiary" to R.id.bTertiary,
    "font_quaternary" to R.id.bQuaternary,
) {

    override val screen: DialogScreen = DialogScreen.SETUP_PLACEHOLDERS_FONTS

    // Fonts are keyed by family name alone, so two styles of one family produce the same key.
    override fun BrandKitFont.itemToKey(): String {
        return familyName
    }

    // Without access, the dialog receives the slot key as its text so it knows which slot it
    // serves.
    override fun ViewGroup.openPicker(key: String, currentValue: BrandKitFont?) {
        if (hasBrandKitAccess())
            newIntent<FontPickerActivity>(
                "argShowAll" to true,
                "argBrandKitContext" to brandKitContext.ordinal,
                "item" to currentValue?.familyName,
                // Without a label text there is nothing to preview in the picker
                "text" to ((getChildAt(0) as? TextView)?.textOrNull() ?: return)
            )?.let { startActivity(it) }
        else
            toolbarActivity?.showDialog(
                DialogScreen.FONT_SOURCES.create().withArgs(
                    "argBrandKitContext" to brandKitContext.ordinal
                ).withText(key)
            )
    }

    override fun ViewGroup.bindPlaceholder(key: String, value: BrandKitFont?) {
        // The single font is wrapped in a list to reuse the family conversion, and only the first
        // resulting family is kept.
        val family = value?.let { brandKitContext.toFontFamilies(mutableListOf(it)).firstOrNull() }
        val ivPremiumBadge = getChildAt(1)
        val tvFont = getChildAt(2) as? TextView
        // Child 1 is shown only while the slot is empty, and child 2 holds the font label.
        ivPremiumBadge.visibility = if (family == null) View.VISIBLE else View.GONE

        // A family whose first style is "Regular" shows only its name; one whose first style is
        // "Bold" shows as "Lato Bold" for family Lato.
        tvFont?.text = family?.let { if (it.styles.keys.first() == "Regular") it.familyName else "${it.familyName} ${it.styles.keys.first()}" }

        if (family != null) {
            // With no activity the label text is still set, but the typeface is not loaded.
            val act = activity ?: return

            Fonts.loadTypeface(act, family) { t ->
                tvFont?.typeface = t
            }
        } else {
            // Resetting the typeface keeps an emptied slot from still showing the previous font.
            tvFont?.setTypeface(null, Typeface.NORMAL)
        }
    }

    @Suppress("unused")
    fun onEventMainThread(event: Event) {
        // Picker selections go to the placeholder whose picker was opened.
        val key = key

        when (event.command) {
            "cmdFontSelected" -> {
                when (val data = event.data) {
                    is FontStyle -> {
                        val family = data.fontFamily
                        val familyName = family.familyName
                        val style = data.style.styleDisplayName()

                        // An existing brand kit font with the same family and style is assigned
                        // directly, so nothing is added twice.
                        brandKitFonts(brandKitContext)?.firstOrNull { it.familyName == familyName && it.files.any {
                            it.name == style
                        } }?.let {
                            setAsset(it, key)
                            return
                        }

                        // Only this branch shows the progress view; the GoogleFont branch adds its
                        // variant without it.
                        progressView?.animateVisibility(View.VISIBLE)

                        val activity = getActivity() ?: return

                        // The `!!` throws if the chosen style is missing from the family's styles,
                        // and a null result leaves the slot unchanged.
                        Fonts.addFontVariantToBrandKit(activity, brandKitContext, family.styles[data.style]!!, familyName, style) { r ->
                            progressView?.animateVisibility(View.GONE)

                            r?.let {
                                setAsset(it, key)
                            }
                        }
                    }
                    is GoogleFont -> {
                        val familyName = data.familyName
                        // Only the first variant and the first file of the Google font are used.
                        val style = data.variants.first()

                        brandKitFonts(brandKitContext)?.firstOrNull { it.familyName == familyName && it.files.any { it.name == style } }?.let {
                            setAsset(it, key)
                            return
                        }

                        val activity = getActivity() ?: return

                        Fonts.addFontVariantToBrandKit(activity, brandKitContext, data.files.values.first(), familyName, style) { r ->
                            r?.let {
                                setAsset(it, key)
                            }
                        }
                    }
                }
            }
            "cmdFileUploaded" -> {
                // The upload bar is hidden and the spinner shown while the uploaded file is added
                // to the brand kit.
                progressContainer?.visibility = View.GONE
                progressView?.animateVisibility(View.VISIBLE)

                // parseFontPath yields a pair whose first item is used as the family name and
                // whose second as the style.
                val font = event.path!!.parseFontPath()
                val activity = getActivity() ?: return

                Fonts.addFontVariantToBrandKit(activity, brandKitContext, event.remoteId!!, font.first, font.second, true) { r ->
                    progressView?.animateVisibility(View.GONE)

                    r?.let {
                        // An upload carries its target key in its Bundle under "text", falling
                        // back to key.
                        setAsset(it, (event.data as Bundle).getString("text", key))
                    }
                }
            }
            "cmdFileUploadProgress" -> {
                progressContainer?.visibility = View.VISIBLE
                (event.data as? FileDownloadData).let {
                    // Missing progress data sets the bar to 0 and makes it determinate.
                    progressBar?.progress = it?.progress ?: 0
                    progressBar?.isIndeterminate = it?.indeterminate == true
                }
            }
            "cmdFileUploadFail" -> {
                progressContainer?.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        // The request thread is stopped before the fragment's own pause handling runs.
        Fonts.quitRequestThread(requireActivity())
        super.onPause()
    }
}
