/*
 * Routes a tap on a notification by its status, its project id and whether a PDF editor and a
 * converter exist. Parsed items with a project open the design editor; with an editor, the status
 * picks the main screen, a resolved PDF or the send screen; otherwise the main screen opens at its
 * first page.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DrawerItem
import com.dorderio.app.EventSender
import com.dorderio.app.activity.SendPdfActivity
import com.dorderio.app.model.UserNotification
import com.dorderio.app.utilities.hasConverter
import com.dorderio.app.utilities.hasPdfEditor
import com.dorderio.app.utilities.openPdfFromUrl
import com.dorderio.app.utilities.resolveUrl
import com.dorderio.core.util.newIntent
import kotlinx.coroutines.launch

class OpenNotificationSpan(
    private val item: UserNotification,
    private val activity: NotificationsActivity
) : (View) -> Unit {
    override fun invoke(view: View): Unit = activity.run {
        when {
            // A project id of "0" counts as no project, the same as null or empty.
            item.status == "parsed" && !item.projectId.isNullOrEmpty() && item.projectId != "0" -> {
                EventSender.logEvent("cmdDestroyEditor")

                newIntent<DesignEditorActivity>(
                    "argProjectId" to item.projectId,
                    "argProjectIsPdf" to true
                ).let {
                    startActivityAndThen(it) {
                        finish()
                    }
                }
            }
            // Parsed items without a usable project also land here; a SUCCESS item enters only
            // when a converter exists.
            hasPdfEditor() && (item.status != "SUCCESS" || hasConverter()) -> when {
                item.status == "parsed" -> {
                    // Clears the task so the main screen becomes the new root.
                    startActivity(DrawerItem.defaultItem().intent().setClass(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
                item.status == "SUCCESS" -> lifecycleScope.launch {
                    // A null dataUrl becomes an empty link, which is still passed to
                    // openPdfFromUrl.
                    val converterLink = item.dataUrl?.let { url -> resolveUrl(url) } ?: ""
                    openPdfFromUrl(converterLink)
                }
                // Other statuses with a real project go to the send screen.
                !item.projectId.isNullOrEmpty() && item.projectId != "0" -> {
                    newIntent<SendPdfActivity>("argProjectId" to item.projectId).let { startActivity(it) }
                }
                else -> {
                    startActivity(DrawerItem.defaultItem().intent().setClass(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            }
            else -> newIntent<MainActivity>(
                "first_page" to 1
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).let { startActivity(it) }
        }
    }
}
