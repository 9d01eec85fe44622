/*
 * Marks the credit load finished, setting the shared error flag when no credit value arrived, then
 * lets CompletionChecker decide whether both loads are done.
 */
package com.dorderio.app.fragments

import kotlin.jvm.internal.Ref

class CreditLoadedCallback(
    private val error: Ref.BooleanRef,
    private val creditLoaded: Ref.BooleanRef,
    private val checkCompletion: CompletionChecker
) {
    fun handleCreditLoaded(credit: Int?) {
        if (credit == null)
            error.element = true

        creditLoaded.element = true
        checkCompletion.checkCompletion()
    }
}
