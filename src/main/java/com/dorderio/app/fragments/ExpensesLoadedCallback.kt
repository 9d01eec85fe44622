/*
 * Marks the expenses load finished, setting the shared error flag when loading failed, then lets
 * CompletionChecker decide whether both loads are done.
 */
package com.dorderio.app.fragments

import kotlin.jvm.internal.Ref

class ExpensesLoadedCallback(
    private val error: Ref.BooleanRef,
    private val expensesLoaded: Ref.BooleanRef,
    private val checkCompletion: CompletionChecker
) {
    fun handleExpensesLoaded(loaded: Boolean) {
        if (!loaded)
            error.element = true

        expensesLoaded.element = true
        checkCompletion.checkCompletion()
    }
}
