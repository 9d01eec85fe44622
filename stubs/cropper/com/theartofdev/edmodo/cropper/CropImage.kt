/*
 * Part of the Android Image Cropper stand-in (see CropImageView.kt): the intent extras and
 * helpers of the crop screen.
 */
package com.theartofdev.edmodo.cropper

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

object CropImage {
    const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    const val CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS"
    const val CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE"
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"
    const val PICK_IMAGE_CHOOSER_REQUEST_CODE = 200
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    /** True when the app declares the camera permission and it isn't granted yet. */
    @JvmStatic
    fun isExplicitCameraPermissionRequired(context: Context): Boolean =
        declares(context, Manifest.permission.CAMERA) &&
                context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED

    /** Opens the system picker for an image; the result comes back under request code 200. */
    @JvmStatic
    fun startPickImageActivity(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_CHOOSER_REQUEST_CODE)
    }

    /** True when a content [uri] can't be read without the storage permission, which is missing. */
    @JvmStatic
    fun isReadExternalStoragePermissionsRequired(context: Context, uri: Uri): Boolean =
        Build.VERSION.SDK_INT < 33 && uri.scheme == ContentResolver.SCHEME_CONTENT &&
                context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                runCatching { context.contentResolver.openInputStream(uri)?.close() }.isFailure

    @JvmStatic
    fun getPickImageResultUri(context: Context, data: Intent?): Uri? = data?.data

    /** Starts building the crop screen's intent for the picture at [source]. */
    @JvmStatic
    fun activity(source: Uri?): ActivityBuilder = ActivityBuilder(source)

    /** The crop screen's source and [options], handed to it in one bundle. */
    class ActivityBuilder(private val source: Uri?) {
        val options = CropImageOptions()

        /** The size that the cropped picture is written at (or, without output, that the crop's coordinates are given in). */
        fun setRequestedSize(width: Int, height: Int, sizeOptions: CropImageView.RequestSizeOptions) = apply {
            options.outputRequestWidth = width
            options.outputRequestHeight = height
            options.outputRequestSizeOptions = sizeOptions
        }

        fun getIntent(context: Context, activityClass: Class<*>): Intent = Intent(context, activityClass).putExtra(
            CROP_IMAGE_EXTRA_BUNDLE,
            android.os.Bundle().apply {
                putParcelable(CROP_IMAGE_EXTRA_SOURCE, source)
                putParcelable(CROP_IMAGE_EXTRA_OPTIONS, options)
            })
    }

    private fun declares(context: Context, permission: String): Boolean = try {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        info.requestedPermissions?.contains(permission) == true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** What the crop screen hands back under [CROP_IMAGE_EXTRA_RESULT]. */
    class ActivityResult(
        val originalUri: Uri?,
        val uri: Uri?,
        val error: Exception?,
        val cropPoints: FloatArray?,
        val cropRect: Rect?,
        val rotation: Int,
        val wholeImageRect: Rect?,
        val sampleSize: Int
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(originalUri, flags)
            dest.writeParcelable(uri, flags)
            dest.writeSerializable(error)
            dest.writeFloatArray(cropPoints)
            dest.writeParcelable(cropRect, flags)
            dest.writeInt(rotation)
            dest.writeParcelable(wholeImageRect, flags)
            dest.writeInt(sampleSize)
        }

        companion object CREATOR : Parcelable.Creator<ActivityResult> {
            @Suppress("DEPRECATION")
            override fun createFromParcel(source: Parcel) = ActivityResult(
                source.readParcelable(Uri::class.java.classLoader),
                source.readParcelable(Uri::class.java.classLoader),
                source.readSerializable() as Exception?,
                source.createFloatArray(),
                source.readParcelable(Rect::class.java.classLoader),
                source.readInt(),
                source.readParcelable(Rect::class.java.classLoader),
                source.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<ActivityResult>(size)
        }
    }
}
