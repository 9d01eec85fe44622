/*
 * Checks text typed into a PDF password prompt. An empty entry returns the please_specify string
 * resource id. A non-empty entry stores the encrypted password, runs raw PDF handling again on
 * fileForPassword with the saved options, sets enteredPassword, and returns null.
 */
package com.dorderio.app.utilities

import android.content.SharedPreferences
import com.dorderio.app.model.Project
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.putString
import com.dorderio.core.util.encrypt
import com.dorderio.wattpadcovers.R
import java.io.File
import kotlin.jvm.internal.Ref

internal class PasswordPromptValidator(
    val userPrefs: SharedPreferences,
    val file: File,
    val activity: ToolbarActivity,
    val fileForPassword: File,
    val via: String,
    val eventPrefix: String,
    val originalPath: String?,
    val folderId: Long?,
    val dismissProgressWhenDone: Boolean,
    val forceTemporaryProject: Boolean,
    val action: (Project) -> Unit,
    val enteredPassword: Ref.BooleanRef
) : (String) -> Int? {
    override fun invoke(text: String): Int? {
        return if (text.isNotEmpty()) {
            // The key is built from file.path, not fileForPassword. For example, /x/a.pdf gives
            // prefsKeyPdfPasswordForPath_/x/a.pdf, even when the retry opens another file.
            userPrefs.putString("prefsKeyPdfPasswordForPath_${file.path}", text.encrypt())
            activity.handleRawPdf(
                file = fileForPassword,
                via = via,
                eventPrefix = eventPrefix,
                originalPath = originalPath,
                folderId = folderId,
                dismissProgressWhenDone = dismissProgressWhenDone,
                forceTemporaryProject = forceTemporaryProject,
                action = action
            )
            // This flag is set after handleRawPdf is called, and the shared BooleanRef lets the
            // caller see that a password was submitted.
            enteredPassword.element = true
            null
        } else
            R.string.please_specify
    }
}
