/*
 * Handles the result of enabling a font. A non-null font means success and shows a done toast, and
 * null means failure.
 */
package com.dorderio.app.activity

import android.widget.CompoundButton
import com.dorderio.app.activity.GoogleFontsActivity.ViewHolder
import com.dorderio.app.model.BrandKitFont
import com.dorderio.core.util.toast

internal class FontToggleCallback(
    private val activity: GoogleFontsActivity,
    private val holder: ViewHolder,
    private val sEnabled: CompoundButton,
) : (BrandKitFont?) -> Unit {
    override fun invoke(font: BrandKitFont?) {
        if (font != null)
            activity.toast(com.stripe.android.R.string.done)
        else {
            // On failure, stop the row's spinner and turn the switch back off.
            holder.setLoading(false)

            sEnabled.isChecked = false
        }

        // The refresh runs in both cases.
        activity.refreshList()
    }
}
