package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//region View bind lambdas
class OrderPrintConfirmationActivityBindLambda7(private val activity: Activity, private val id: Int) : Lambda<View>(0), Function0<View> { override fun invoke(): View = activity.findViewById<View>(id) }
