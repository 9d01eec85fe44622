package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.widget.ImageView

/** Finds the image view with the specified [id] in [activity], or returns null if there is none or it is not an image view. */
class BindOptionalImageView(private val activity: Activity, private val id: Int) : (() -> ImageView?) {
    /**
     * A view with this id but another type yields null, not ClassCastException.
     */
    override fun invoke(): ImageView? = activity.findViewById<View>(id) as? ImageView
}
