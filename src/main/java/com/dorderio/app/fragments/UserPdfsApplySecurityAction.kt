package com.dorderio.app.fragments

import android.text.InputType
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Project
import com.dorderio.app.model.SecurityAction
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.base.putString
import com.dorderio.core.base.remove
import com.dorderio.core.util.encrypt
import com.dorderio.core.util.logException
import com.dorderio.core.util.showEditTextDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.File

/**
 * Sets a password on the local PDF file of [project] (asked for first) or takes its password off, then keeps the
 * password the way the PDF password screen does and runs [onDone].
 */
fun UserPdfs.applySecurityAction(action: SecurityAction, project: Project, onDone: () -> Unit) {
    if (action == SecurityAction.REMOVE_PASSWORD)
        return savePdfPassword(project, null, onDone)
    activity?.showEditTextDialog(
        R.string.set_password, hint = R.string.password,
        inputTypeFlags = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    ) { password ->
        if (password.isEmpty()) R.string.enter_password else {
            savePdfPassword(project, password, onDone)
            null
        }
    }
}

/** Rewrites the PDF of [project] encrypted with [password], or without any security when it is null. */
private fun UserPdfs.savePdfPassword(project: Project, password: String?, onDone: () -> Unit) {
    showProgress(R.string.processing)
    lifecycleScope.launch {
        val saved = withContext(Dispatchers.IO) {
            try {
                val file = File(project.path)
                // The file stays open while loaded, so the result is written beside it and then moved over it.
                val written = File(file.path + ".tmp")
                Loader.loadPDF(file, project.password).use { document ->
                    if (password == null)
                        document.isAllSecurityToBeRemoved = true
                    else
                        document.protect(StandardProtectionPolicy(password, password, AccessPermission()))
                    document.save(written)
                }
                written.renameTo(file)
            } catch (e: Exception) {
                logException(e)
                false
            }
        }
        hideProgress()
        if (saved) {
            val key = "prefsKeyPdfPasswordForPath_${project.path}"
            if (password == null) getPreferences().remove(key) else getPreferences().putString(key, encrypt(password))
            project.password = password.orEmpty()
            context.toast(R.string.finished)
            onDone()
        } else
            context.showGenericError()
    }
}
