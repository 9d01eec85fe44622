/*
 * Context extension that launches the given intent via startActivity.
 */
package com.dorderio.app.model

import android.content.Context
import android.content.Intent

    fun Context.startActivityForIntent(intent: Intent)
    {
        startActivity(intent)
    }
