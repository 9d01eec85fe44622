/*
 * Holds an activity and a view id so that the view lookup runs later, when invoke is called.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Nothing is cached, so each invoke call repeats findViewById.
 */
class OrderPrintConfirmationActivityBindLambda8(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> { override fun invoke(): View = activity.findViewById<View>(id) }
