/*
 * Switches the editor to the QR code screen. It hides the editor panels, clears the pull-out
 * state, shows back and close, and makes the QR container visible before loading the screen into
 * it.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.Screen
import com.dorderio.wattpadcovers.R

object ShowQrCodeAction : (EditorActivity) -> Unit {

    private fun showQrCode(editor: EditorActivity) {
        editor.hideEditorPanels()
        editor.clearPulloutState()

        editor.backVisible = true
        editor.closeVisible = true
        editor.qrCodeContainer.visibility = View.VISIBLE

        editor.showScreen(Screen.QR_CODE, R.id.qrCodeContainer)
    }

    override fun invoke(editor: EditorActivity) {
        showQrCode(editor)
    }
}
