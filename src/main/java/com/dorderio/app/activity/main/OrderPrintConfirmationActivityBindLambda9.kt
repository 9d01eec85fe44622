/*
 * Same deferred lookup: the view is found by its id only when invoke runs.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * The arity of 0 passed to Lambda matches Function0's no-argument invoke.
 */
class OrderPrintConfirmationActivityBindLambda9(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> { override fun invoke(): View = activity.findViewById<View>(id) }
//endregion
