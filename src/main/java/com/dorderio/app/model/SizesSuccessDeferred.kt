/*
 * Suspends on sizeRepository.fetchSizes() and returns only the success value of its result.
 */
package com.dorderio.app.model

private suspend fun FormatsRepository.sizesSuccessDeferred() =
    sizeRepository.fetchSizes().success
