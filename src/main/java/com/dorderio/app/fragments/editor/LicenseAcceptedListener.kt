/*
 * When the license dialog is confirmed, stores the time the license was shown under a preference
 * key, then selects the pending item in the picker with its view and position.
 */
package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import android.view.View
import com.dorderio.app.model.MediaItem
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.putLong

class LicenseAcceptedListener(
    private val timeShownLicense: Long,
    private val picker: OnlineElementPicker,
    private val item: MediaItem,
    private val v: View,
    private val position: Int
) : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        getPreferences().putLong("prefsKeyTimeAcceptedShutterstockLicense", timeShownLicense)
        picker.select(item, v, position)
    }
}
