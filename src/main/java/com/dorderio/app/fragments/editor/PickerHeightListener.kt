/*
 * After layout, stores the picker's height on PullOutAnimations and sends a
 * cmdSetPullOutPickerHeight event carrying it.
 */
package com.dorderio.app.fragments.editor

import android.view.ViewGroup
import com.dorderio.app.model.Event

internal class PickerHeightListener(private val animations: PullOutAnimations) : (ViewGroup) -> Unit {
    override fun invoke(viewGroup: ViewGroup) {
        onLaidOut(viewGroup)
    }

    fun onLaidOut(viewGroup: ViewGroup) {
        val height = viewGroup.height

        // Unchanged heights are skipped, so repeated layouts send no duplicate event.
        if (height != animations.pickerHeight) {
            animations.pickerHeight = height

            Event("cmdSetPullOutPickerHeight", height).send()
        }
    }
}
