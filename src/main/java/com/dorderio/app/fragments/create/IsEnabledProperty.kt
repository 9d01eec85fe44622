/*
 * Mutable reference to LayoutFormat's isEnabled property, for reading or setting it.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat
import kotlin.reflect.KMutableProperty1

private val isEnabledProperty: KMutableProperty1<LayoutFormat, Boolean> = LayoutFormat::isEnabled
