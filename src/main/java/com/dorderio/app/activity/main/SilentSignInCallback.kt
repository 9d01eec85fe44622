/*
 * Handles the result of a silent sign-in for the editor. On success it logs, asks the editor web
 * view to initialize user credentials and reports true to the completion after 3000 ms; on failure
 * it logs a warning and reports false at once.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.Logger

internal class SilentSignInCallback(
    private val activity: DesignEditorActivity,
    private val completion: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override operator fun invoke(success: Boolean) {
        if (success) {
            Logger.logInfo("Editor silent sign in success")
            activity.editorWebView?.editorCall("initialize_user_credentials")
            // If editorWebView is null the credentials call is skipped, yet completion still fires
            // after the delay.
            runDelayed(3000) {
                completion(true)
            }
        } else {
            Logger.logWarning("Editor silent sign in failed")
            completion(false)
        }
    }
}
