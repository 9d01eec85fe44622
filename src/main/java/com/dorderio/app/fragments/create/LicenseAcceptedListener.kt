/*
 * Records in preferences the time the license was shown, then completes the pending selection of
 * the item with its view and position.
 */
package com.dorderio.app.fragments.create

import android.content.DialogInterface
import android.view.View
import com.dorderio.app.model.Media
import com.dorderio.app.utilities.preferences
import com.dorderio.core.base.putLong

class LicenseAcceptedListener(private val timeShownLicense: Long, private val picker: OnlinePhotoPicker, private val item: Media, private val v: View, private val position: Int) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        preferences.putLong("prefsKeyTimeAcceptedShutterstockLicense", timeShownLicense)
        picker.select(item, v, position)
    }
}
