/*
 * Returns the list from getCustomFormats as it is.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.getCustomFormats

internal fun loadCustomFormats(): List<LayoutFormat> = getCustomFormats()
