/*
 * Generic lookup that finds a view by id, typed as T.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.view.View

fun <T : View> Activity.bindFirstView(id: Int): T = findViewById<T>(id)
