package com.dorderio.app.model

import android.content.Context

object GetStartedAction21 : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The context goes unused; posting cmdStartBackgroundRemoval is the only effect.
        Event("cmdStartBackgroundRemoval").post()
    }
}
