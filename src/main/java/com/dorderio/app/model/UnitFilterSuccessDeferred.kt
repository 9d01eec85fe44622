package com.dorderio.app.model

// Only the fourth argument is passed; the rest keep their defaults
private suspend fun FormatsRepository.unitFilterSuccessDeferred(): Boolean {
    userRepository.updateUnitFilter(unitFilter = true)
    // Always true; if the update throws, that exception propagates instead.
    return true
}
