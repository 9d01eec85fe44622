/*
 * Copies text to the clipboard and reads matching text from it on backgroundContext, then reports
 * back on mainDispatcher with toasts and a suspend callback. The label variants only resolve or
 * drop the label before delegating to copyToClipboard. Failures are logged and take the error
 * path, while cancellation is rethrown.
 */
package com.dorderio.core.util

import android.content.ClipData
import android.content.Context
import android.util.Log
import com.dorderio.core.base.getString2
import java.util.regex.Pattern
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun Context.copyToClipboardWithLabelRes(
    text: String,
    labelRes: Int,
    successMessageId: Int,
    errorMessageId: Int,
    callback: (suspend (success: Boolean) -> Unit)? = null
) {
    copyToClipboard(text, getString2(labelRes), successMessageId, errorMessageId, callback)
}

fun Context.copyToClipboardWithoutLabel(
    text: String,
    successMessageId: Int,
    errorMessageId: Int,
    callback: (suspend (success: Boolean) -> Unit)? = null
) {
    copyToClipboard(text, null, successMessageId, errorMessageId, callback)
}

fun Context.copyToClipboard(
    text: String,
    label: String?,
    successMessageId: Int,
    errorMessageId: Int,
    callback: (suspend (success: Boolean) -> Unit)? = null
) {
    // The callback receives true once the clip is set, or false after a non-cancellation failure.
    contextScope().launch(backgroundContext) {
        try {
            getClipboardManager().setPrimaryClip(ClipData.newPlainText(label, text))

            withContext(mainDispatcher) {
                showToastRes(successMessageId)
                callback?.invoke(true)
            }
            // Returning here skips the shared failure block after the catch.
            return@launch
        } catch (e: Throwable) {
            // Rethrown so that cancelling the scope ends the coroutine instead of showing the
            // error toast.
            if (e is CancellationException)
                throw e

            logException(Log.ERROR, e)
        }

        withContext(mainDispatcher) {
            showToastRes(errorMessageId)
            callback?.invoke(false)
        }
    }
}

fun Context.pasteFirstClipboardMatch(
    pattern: Pattern,
    errorMessageId: Int = 0,
    callback: suspend (String?) -> Unit
) {
    contextScope().launch(backgroundContext) {
        try {
            val clip = getClipboardManager().run { if (hasPrimaryClip()) primaryClip else null }
            // The sequence is lazy, so item text is read only up to the first match.
            val texts = clip?.let { primaryClip ->
                (0 until primaryClip.itemCount).asSequence().map { primaryClip.getItemAt(it).text }
            }

            // matches() requires the whole item text to fit the pattern: with \d+, the item "a123"
            // is skipped and a later "123" is passed on.
            texts?.find { it != null && pattern.matcher(it).matches() }?.let { firstMatch ->
                withContext(mainDispatcher) {
                    callback(firstMatch.toString())
                }
                return@launch
            }
        } catch (e: Throwable) {
            if (e is CancellationException)
                throw e

            logException(Log.ERROR, e)
        }

        // Reached when the clipboard holds no matching text or reading it failed
        withContext(mainDispatcher) {
            // Zero suppresses the toast, but the callback still receives null.
            if (errorMessageId != 0) showToastRes(errorMessageId)
            callback(null)
        }
    }
}
