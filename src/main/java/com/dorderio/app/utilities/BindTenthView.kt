/*
 * Returns the activity's view with the given id, cast to T.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View

fun <T : View> Activity.bindTenthView(id: Int): T = findViewById<T>(id)
