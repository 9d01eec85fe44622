/*
 * Exposes the activity's suspending loadPlaceholderAssets as a one-argument function over a
 * Continuation, usable wherever a (Continuation<Unit>) -> Any? is expected.
 */
package com.dorderio.app.activity

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

internal class LoadPlaceholderAssetsRef(
    private val activity: TemplateAutomationActivity
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "loadPlaceholderAssets", "invokeSuspend\$loadPlaceholderAssets(Lcom/dorderio/app/activity/TemplateAutomationActivity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), (Continuation<Unit>) -> Any? {
    /**
     * Runs in the caller's continuation without interception and returns the result directly, or
     * COROUTINE_SUSPENDED if the call suspends.
     */
    override fun invoke(continuation: Continuation<Unit>): Any? = suspend { activity.loadPlaceholderAssets() }.startCoroutineUninterceptedOrReturn(continuation)
}
