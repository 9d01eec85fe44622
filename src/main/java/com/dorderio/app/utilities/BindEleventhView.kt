/*
 * Looks up a view by id on this activity, typed as T.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View

fun <T : View> Activity.bindEleventhView(id: Int): T = findViewById<T>(id)
