/*
 * Receiver-style predicate that reports whether a layout format is available.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.LayoutFormat

private val enabledAndUnfiltered: LayoutFormat.() -> Boolean = LayoutFormat::isAvailable
