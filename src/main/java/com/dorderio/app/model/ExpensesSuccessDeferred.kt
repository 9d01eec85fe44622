/*
 * Suspends on expensesRepository.fetchExpenses() and returns only the success value of its result.
 */
package com.dorderio.app.model

private suspend fun FormatsRepository.expensesSuccessDeferred() =
    expensesRepository.fetchExpenses().success
