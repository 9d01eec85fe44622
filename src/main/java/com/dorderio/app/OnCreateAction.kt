/*
 * Calls updateUi on the landing activity it extends.
 */
package com.dorderio.app

object OnCreateAction {

    fun LandingActivity.invokeOn(savedInstanceState: Boolean) {
        updateUi()
    }
}
