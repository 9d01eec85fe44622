package com.dorderio.app.network

import android.content.Intent

/**
 * Saves what the editor left open in the background. Signing out stops it: the intent then
 * carries "CANCEL", and the work still pending is dropped with the service.
 */
class EditorSaveService : NotificationService() {
    companion object {
        fun isRunning() = EditorSaveService::class.java.name in runningServices
    }

    override fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra("CANCEL", false)) stopSelf()
    }
}
