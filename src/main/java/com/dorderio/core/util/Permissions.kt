package com.dorderio.core.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** True when the app holds [permission]. */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * The permissions that the media pickers ask for; reading media takes the media permission of its kind from
 * Android 13 (API 33) on, and the storage permission before.
 */
object Permission {
    private fun readMedia(permission: String): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission else Manifest.permission.READ_EXTERNAL_STORAGE

    const val CAMERA = Manifest.permission.CAMERA

    /** Reading the images of the device. */
    val CAMERA_ROLL: String
        get() = readMedia(Manifest.permission.READ_MEDIA_IMAGES)

    /** Reading the videos of the device. */
    val CAMERA_ROLL_VIDEO: String
        get() = readMedia(Manifest.permission.READ_MEDIA_VIDEO)

    /** Storing what the camera records: the videos of the device. */
    val CAMERA_STORAGE: String
        get() = CAMERA_ROLL_VIDEO

    /** Storing what is recorded with sound: the audio files of the device. */
    val CAMERA_STORAGE_AUDIO: String
        get() = readMedia(Manifest.permission.READ_MEDIA_AUDIO)

    /** Storing what the camera takes: the images of the device. */
    val CAMERA_STORAGE_IMAGE: String
        get() = CAMERA_ROLL

    /** Reading the image that the camera or the gallery gave. */
    val CameraPermission: String
        get() = CAMERA_ROLL

    object Media {
        /** Reading the images that a camera took. */
        val CAMERA: String
            get() = CAMERA_ROLL
    }
}

/**
 * True when the app holds all [permissions]; otherwise asks for the missing ones under
 * [requestCode] (the answer comes to onRequestPermissionsResult) and gives false.
 */
fun android.app.Activity.checkPermission(requestCode: Int, vararg permissions: String): Boolean {
    val missing = permissions.filterNot { hasPermission(it) }
    if (missing.isEmpty()) return true
    androidx.core.app.ActivityCompat.requestPermissions(this, missing.toTypedArray(), requestCode)
    return false
}

/** The user granted every permission of the request. */
fun permissionsGranted(grantResults: IntArray): Boolean =
    grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

/** The user refused a permission of the request, or dismissed it. */
val IntArray.denied: Boolean get() = !permissionsGranted(this)

/**
 * True when the app holds all [permissions]; otherwise the fragment asks for the missing ones under
 * [requestCode] (the answer comes to its onRequestPermissionsResult) and gives false.
 */
fun androidx.fragment.app.Fragment.checkPermissions(requestCode: Int, vararg permissions: String): Boolean {
    val missing = permissions.distinct().filterNot { requireContext().hasPermission(it) }
    if (missing.isEmpty()) return true
    @Suppress("DEPRECATION")
    requestPermissions(missing.toTypedArray(), requestCode)
    return false
}

/** The permissions the media pickers check, by what they are for. */
object AppPermissions {
    object Media {
        /** Reading the images of the device. */
        val readImages: String get() = Permission.CAMERA_ROLL
    }
}
