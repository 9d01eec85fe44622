package com.dorderio.app

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.ClipboardUrlReceiver
import com.dorderio.core.util.checkPermission
import com.dorderio.core.util.permissionsGranted
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

/**
 * A base activity that can be used to ask the user for permission
 * to access the external store prior to executing the activity's
 * specific task.
 */
abstract class FileHandlerActivity : ToolbarActivity(), ClipboardUrlReceiver {
    private var timesAskedForPermission = 0

    override val layoutId = R.layout.activity_container_no_toolbar

    /**
     * Called once the storage permission is available.
     */
    protected abstract fun handleFile()

    abstract val readStoragePermission: String

    open val permissionErrorId: Int
        get() = R.string.s_need_access_to_your_downloads_folder_to_save_your_file

    private fun askForStoragePermission() {
        // With neither a data URI nor an EXTRA_STREAM there is no file to handle, so the activity
        // ends before any permission is requested.
        if (intent.data == null && !intent.hasExtra(Intent.EXTRA_STREAM)) {
            toast(R.string.the_selected_file_seems_to_be_missing)
            finish()
        } else {
            // Counts every request so that onRequestPermissionsResult stops asking again after
            // three attempts.
            ++timesAskedForPermission

            // From Android 13 (API 33) on the storage permissions are granted no more: only a media permission is asked.
            val permissions = listOf(readStoragePermission, Manifest.permission.WRITE_EXTERNAL_STORAGE).filter { Build.VERSION.SDK_INT < 33 || !it.endsWith("_EXTERNAL_STORAGE") }

            // Request code 5002 must match the one checked in onRequestPermissionsResult.
            if (checkPermission(5002, *permissions.toTypedArray()))
                handleFile()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showProgress(R.string.loading)

        // Dismissing the loading dialog closes the activity.
        progressDialog?.setOnDismissListener { finish() }

        askForStoragePermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 5002) {
            if (!permissionsGranted(grantResults)) {
                toast(getFormattedString(permissionErrorId, getString2(R.string.app_name_full)))
                finish()
            } else if (grantResults.isNotEmpty() && timesAskedForPermission < 3)
                askForStoragePermission()
        }
    }
}
