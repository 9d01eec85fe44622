/*
 * Returns a lambda that finds the view by id in itemView on each call.
 */
package com.dorderio.app.activity.main

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.ViewHolder.SpecialBind2(@IdRes id: Int): () -> View = { itemView.findViewById<View>(id) }
