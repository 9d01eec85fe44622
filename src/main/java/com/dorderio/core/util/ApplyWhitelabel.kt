package com.dorderio.core.util

import android.widget.EditText

/**
 * Applies the whitelabel style to this [EditText] again once it has been laid out.
 */
internal val applyWhitelabelOnLaidOut: EditText.() -> Unit = { applyWhitelabel(laidOut = true) }
