package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view is looked up on every invoke, not cached, in a view holder's item view or in an
 * activity.
 */
class BindView1(private val find: (Int) -> View, private val id: Int) : () -> View {
    constructor(thisBind: RecyclerView.ViewHolder, id: Int) : this({ thisBind.itemView.findViewById<View>(it) }, id)

    constructor(activity: Activity, id: Int) : this({ activity.findViewById<View>(it) }, id)

    override fun invoke(): View =
        find(id)
}
