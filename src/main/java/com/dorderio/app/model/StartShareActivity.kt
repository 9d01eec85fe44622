/*
 * Context extension that launches a share intent with plain startActivity.
 */
package com.dorderio.app.model

import android.content.Context
import android.content.Intent

    fun Context.startShareActivity(shareIntent: Intent) {
        startActivity(shareIntent)
    }
