package com.dorderio.core.base

import android.content.Intent

/** A screen of the app that [Config.screens] registers, with the intent that opens it. */
interface IScreen : ScreenLauncher {
    fun createIntent(): Intent
}
