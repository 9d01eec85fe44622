/*
 * Suspend wrapper that puts the given SharpDrawable into this ImageView.
 */
package com.dorderio.app.utilities

import android.widget.ImageView
import com.pixplicity.sharp.SharpDrawable

suspend fun ImageView.setCompanyLogoDrawable(drawable: SharpDrawable) = setImageDrawable(drawable)
