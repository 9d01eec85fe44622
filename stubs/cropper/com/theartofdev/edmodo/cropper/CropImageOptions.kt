/*
 * Part of the Android Image Cropper stand-in (see CropImageView.kt): the settings the crop screen
 * is started with.
 */
package com.theartofdev.edmodo.cropper

import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Writes each option to the parcel in one fixed order, which the private Parcel constructor reads
 * back in. The library's validate() check on these values is not offered.
 */
class CropImageOptions() : Parcelable {
    var activityTitle: CharSequence? = null
    var activityMenuIconColor: Int = 0
    var cropMenuCropButtonTitle: CharSequence? = null
    var cropMenuCropButtonIcon: Int = 0
    var fixAspectRatio: Boolean = false
    var aspectRatioX: Int = 1
    var aspectRatioY: Int = 1
    var initialCropWindowRectangle: Rect? = null
    var initialRotation: Int = -1
    var allowRotation: Boolean = true
    var allowCounterRotation: Boolean = false
    var allowFlipping: Boolean = true
    var rotationDegrees: Int = 90
    var noOutputImage: Boolean = false
    var outputUri: Uri? = null
    var outputCompressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    var outputCompressQuality: Int = 90
    var outputRequestWidth: Int = 0
    var outputRequestHeight: Int = 0
    var outputRequestSizeOptions: CropImageView.RequestSizeOptions = CropImageView.RequestSizeOptions.NONE

    @Suppress("DEPRECATION")
    private constructor(source: Parcel) : this() {
        activityTitle = source.readString()
        activityMenuIconColor = source.readInt()
        cropMenuCropButtonTitle = source.readString()
        cropMenuCropButtonIcon = source.readInt()
        fixAspectRatio = source.readInt() != 0
        aspectRatioX = source.readInt()
        aspectRatioY = source.readInt()
        initialCropWindowRectangle = source.readParcelable(Rect::class.java.classLoader)
        initialRotation = source.readInt()
        allowRotation = source.readInt() != 0
        allowCounterRotation = source.readInt() != 0
        allowFlipping = source.readInt() != 0
        rotationDegrees = source.readInt()
        noOutputImage = source.readInt() != 0
        outputUri = source.readParcelable(Uri::class.java.classLoader)
        outputCompressFormat = Bitmap.CompressFormat.valueOf(source.readString()!!)
        outputCompressQuality = source.readInt()
        outputRequestWidth = source.readInt()
        outputRequestHeight = source.readInt()
        outputRequestSizeOptions = CropImageView.RequestSizeOptions.valueOf(source.readString()!!)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The activity title goes into the parcel as a plain string, so any styling spans are
        // lost; the library writes it with TextUtils.writeToParcel, which keeps them.
        dest.writeString(activityTitle?.toString())
        dest.writeInt(activityMenuIconColor)
        dest.writeString(cropMenuCropButtonTitle?.toString())
        dest.writeInt(cropMenuCropButtonIcon)
        dest.writeInt(if (fixAspectRatio) 1 else 0)
        dest.writeInt(aspectRatioX)
        dest.writeInt(aspectRatioY)
        dest.writeParcelable(initialCropWindowRectangle, flags)
        dest.writeInt(initialRotation)
        dest.writeInt(if (allowRotation) 1 else 0)
        dest.writeInt(if (allowCounterRotation) 1 else 0)
        dest.writeInt(if (allowFlipping) 1 else 0)
        dest.writeInt(rotationDegrees)
        dest.writeInt(if (noOutputImage) 1 else 0)
        dest.writeParcelable(outputUri, flags)
        dest.writeString(outputCompressFormat.name)
        dest.writeInt(outputCompressQuality)
        dest.writeInt(outputRequestWidth)
        dest.writeInt(outputRequestHeight)
        dest.writeString(outputRequestSizeOptions.name)
    }

    companion object CREATOR : Parcelable.Creator<CropImageOptions> {
        override fun createFromParcel(source: Parcel) = CropImageOptions(source)
        override fun newArray(size: Int) = arrayOfNulls<CropImageOptions>(size)
    }
}
