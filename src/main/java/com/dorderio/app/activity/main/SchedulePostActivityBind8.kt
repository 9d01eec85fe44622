package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Looks up the bound view by id on the activity; fails if it is missing.
class SchedulePostActivityBind8(
  private val receiver: Activity,
  private val id: Int
) : Lambda<View>(0), Function0<View> {
    /**
     * Nothing is cached, so each call searches again; only call once the content view is set.
     */
    override fun invoke(): View =
        receiver.findViewById(id)
}
