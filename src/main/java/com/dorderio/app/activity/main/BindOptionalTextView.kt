package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import android.widget.TextView

/** Finds the text view with the specified [id] in [activity], or returns null if there is none or it is not a text view. */
class BindOptionalTextView(private val activity: Activity, private val id: Int) : (() -> TextView?) {
    /**
     * Subclasses such as Button also match; other view types give null rather than throwing.
     */
    override fun invoke(): TextView? = activity.findViewById<View>(id) as? TextView
}
