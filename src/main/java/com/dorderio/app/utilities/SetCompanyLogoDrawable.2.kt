package com.dorderio.app.utilities

import android.widget.ImageView
import com.pixplicity.sharp.SharpDrawable

/**
 * Only sets the given drawable on the view; nothing else changes.
 */
suspend fun ImageView.setCompanyLogoDrawable(drawable: SharpDrawable): Unit = run {
    setImageDrawable(drawable)
}
