package com.dorderio.app

import android.Manifest
import android.content.Intent
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Event
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.ensurePdfToolsInitialized
import com.dorderio.app.utilities.isNotLoggedIn
import com.dorderio.app.utilities.isOfflineMode
import com.dorderio.app.utilities.openPdf
import com.dorderio.app.utilities.preferences
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.util.Permission
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.showToast
import com.dorderio.core.util.startServiceCompat
import com.dorderio.core.util.toast
import com.dorderio.core.util.uri
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus

class FileConversionActivity : FileHandlerActivity() {
    private var path = ""

    override val readStoragePermission
        get() = when {
            // This is the same image test used when choosing how to handle the file, so image
            // sources ask for the media permission.
            intent.type?.startsWith("image/") == true ||
                (intent.action == Intent.ACTION_VIEW && (intent.uri?.toString()?.let { it.endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") } == true)) ->
            {
                Permission.Media.CAMERA
            }
            else -> Manifest.permission.READ_EXTERNAL_STORAGE
        }

    override fun handleFile() {
        // Only the package name remains after the prefix is removed; "unknown" is used when there
        // is no referrer.
        val referrer = ActivityCompat.getReferrer(this)?.toString()?.removePrefix("android-app://") ?: "unknown"
        val viewing = intent.action == Intent.ACTION_VIEW
        // A multi-share is only counted when the intent is not a view.
        val multiShare = !viewing && intent.action == Intent.ACTION_SEND_MULTIPLE
        val drawerItem = if (viewing) DrawerItem.forViewing else DrawerItem.CONVERT
        val intentAction = when {
            viewing -> "action_view"
            multiShare -> "action_send_multiple"
            else -> "action_send"
        }
        val intent = if (multiShare) {
            // A multi-share with a single item is handled like a single share
            intent.clipData?.takeIf { it.itemCount == 1 }?.let { clipData ->
                clipData.getItemAt(0)?.let {
                    // The clip item's own intent is used when it has one; otherwise a new intent
                    // is built from the item's URI.
                    it.intent ?: Intent(intent.action, it.uri).apply {
                        // The type is set only when the clip description lists at least one MIME
                        // type.
                        if ((clipData.description?.mimeTypeCount ?: 0) > 0) type = clipData.description?.getMimeType(0)
                    }
                }
            } ?: intent
        } else intent
        val uri = intent.uri
        val userPrefs = preferences

        ensurePdfToolsInitialized { initialized ->
            if (!initialized) {
                toast(R.string.we_could_not_process_your_request_at_this_time)
                finishHandling()
            } else if (intent.type?.startsWith("image/") == true ||
                (viewing && (uri?.toString()?.let { it.endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") } == true)))
            {
                ImageProvider.readFromIntent(intent, this, R.string.loading) {
                    val imageUri = it.uri
                    val format = ConvertToPdfService.Format.IMAGE
                    if (viewing) {
                        offerImageOptions(
                            imageUri,
                            onPdf = { pdf ->
                                if (pdf == null) {
                                    showToast(if (viewing) R.string.the_selected_file_seems_to_be_missing else R.string.please_use_another_app_as_the_source)
                                    finish()
                                } else if (viewing) {
                                    openPdf(pdf.fileToUri(), intentAction, edit = false) { finish() }
                                } else finish()
                            },
                            onCancel = { finishHandling() },
                            onEdit = {
                                intent.data = it.uri
                                Dorderio.withActivity { activity -> activity.startActivity(intent) }
                                finishAndGoToApp(viewing, true)
                            }
                        )
                    } else {
                        // Shared images that are not being viewed are converted by the service;
                        // the format is passed by its ordinal under "index".
                        Dorderio.withActivity {
                            val serviceIntent = newIntent<ConvertToPdfService>("index" to format.ordinal).setData(imageUri)
                            startServiceCompat(this, serviceIntent)
                            EventBus.getDefault().post(drawerItem)
                        }
                    }
                }
            } else {
                launchSafely(lifecycleScope) {
                    val pdf = importFile(uri, intent, multiShare, referrer, userPrefs, drawerItem)
                    if (pdf == null) {
                        showToast(if (viewing) R.string.the_selected_file_seems_to_be_missing else R.string.please_use_another_app_as_the_source)
                        finish()
                    } else if (viewing) {
                        openPdf(pdf.fileToUri(), intentAction, edit = false) { finish() }
                    } else finishAndGoToApp(viewing)
                }
            }
        }
    }

    private fun finishAndGoToApp(viewing: Boolean, alsoGoToAppInGuestMode: Boolean = false) {
        // The listener is cleared so that dismissing the dialog while finishing does not run it.
        dialog?.setOnDismissListener(null)

        // Guests are always redirected; offline users are redirected only when
        // alsoGoToAppInGuestMode is set.
        if (isNotLoggedIn || (alsoGoToAppInGuestMode && isOfflineMode)) {
            if (viewing) {
                RedirectTarget.TAB.redirect(this, "PDFS") { finish() }
            } else {
                RedirectTarget.CONVERT.redirect(this) { finish() }
            }
        } else finish()
    }

    /**
     * EventBus finds this handler by its onEventMainThread name through reflection, so nothing
     * calls it directly.
     */
    @Suppress("unused")
    fun onEventMainThread(event: Event) {
        // Only a cancellation whose id equals the hash of the current path finishes the activity;
        // while path is empty every event is ignored.
        if (event.command == "cmdUseCreditCancelled" && path.isNotEmpty() && event.id == path.hashCode())
            finish()
    }
}
