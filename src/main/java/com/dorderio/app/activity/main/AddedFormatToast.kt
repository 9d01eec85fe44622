/*
 * Creates a custom format from raw input values and shows a toast naming it, leaving creation and
 * saving to FormatsActivity_createFormat.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import com.dorderio.app.model.MeasurementUnit
import com.dorderio.app.model.Size
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.showToast
import com.dorderio.core.util.toDisplayUnit
import com.dorderio.wattpadcovers.R

suspend fun FormatsActivity_addedFormatToast(
    activity: Activity,
    creator: FormatCreator,
    name: String?,
    width: Double,
    height: Double,
    unit: MeasurementUnit?,
) {
    // The non-null assertions throw if name or unit is null, so callers must check both first.
    val addedFormat = FormatsActivity_createFormat(
        creator,
        name = name!!,
        size = Size(
            width = width,
            height = height
        ),
        unit = unit!!.code.toDisplayUnit()
    )

    activity.showToast(getFormattedString(R.string.added_format_s, addedFormat.name))
}
