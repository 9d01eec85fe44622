/*
 * Exposes the activity's suspending loadTemplate as a one-argument function over a Continuation,
 * with its two Ref.ObjectRef arguments bound at construction. The refs are held by reference, so
 * if loadTemplate assigns their element, whoever created the refs sees the new value after the
 * call.
 */
package com.dorderio.app.activity

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class LoadTemplateRef(
    private val activity: TemplateAutomationActivity,
    private val templateObject: Ref.ObjectRef<JSONObject>,
    private val campaignObject: Ref.ObjectRef<JSONObject>
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "loadTemplate", "invokeSuspend\$loadTemplate(Lcom/dorderio/app/activity/TemplateAutomationActivity;Lkotlin/jvm/internal/Ref\$ObjectRef;Lkotlin/jvm/internal/Ref\$ObjectRef;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), (Continuation<Unit>) -> Any? {
    /**
     * Returns loadTemplate's result immediately, or COROUTINE_SUSPENDED when it suspends and will
     * later resume the given continuation.
     */
    override fun invoke(continuation: Continuation<Unit>): Any? = suspend { activity.loadTemplate(templateObject, campaignObject) }.startCoroutineUninterceptedOrReturn(continuation)
}
