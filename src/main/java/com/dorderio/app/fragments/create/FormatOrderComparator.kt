package com.dorderio.app.fragments.create

import com.dorderio.app.model.FormatCategory

// Available categories that are neither hidden nor locked come first
val TemplatesOverview.Companion.FORMAT_ORDER_COMPARATOR get() =
    Comparator<FormatCategory> { first, second ->
        compareValues(
            if (first.isAvailable && !first.isHidden() && !first.isLocked()) 0 else 1,
            if (second.isAvailable && !second.isHidden() && !second.isLocked()) 0 else 1
        )
    }
