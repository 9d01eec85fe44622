/*
 * Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which no
 * registry serves: only the members the app calls. The view shows a bitmap with a crop
 * rectangle (in bitmap pixels) that the app sets; it rotates and flips the bitmap and writes the
 * cropped part to a file. Dragging the rectangle by touch is not offered.
 */
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

/**
 * Nothing here loads an image from a URI, so the listener given to
 * setOnSetImageUriCompleteListener is stored but never called, whereas the library calls it once
 * setImageUriAsync finishes.
 */
class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    class CropResult(val uri: Uri?, val error: Exception?, val sampleSize: Int)

    fun interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    private var bitmap: Bitmap? = null
    private var crop = Rect()
    private var aspectX = 1
    private var aspectY = 1
    private var setImageUriCompleteListener: OnSetImageUriCompleteListener? = null
    private var cropImageCompleteListener: OnCropImageCompleteListener? = null
    private val shade = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val frame = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 3f }

    var imageUri: Uri? = null
        private set

    var rotatedDegrees: Int = 0
        private set

    var isFixedAspectRatio: Boolean = false
        private set

    /** The crop rectangle, in pixels of the shown bitmap. */
    val cropRect: Rect get() = Rect(crop)

    /** The four corners of the crop rectangle: left, top, right, top, right, bottom, left, bottom. */
    val cropPoints: FloatArray
        get() = floatArrayOf(
            crop.left.toFloat(), crop.top.toFloat(), crop.right.toFloat(), crop.top.toFloat(),
            crop.right.toFloat(), crop.bottom.toFloat(), crop.left.toFloat(), crop.bottom.toFloat()
        )

    val wholeImageRect: Rect get() = bitmap?.let { Rect(0, 0, it.width, it.height) } ?: Rect()

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        setImageUriCompleteListener = listener
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        cropImageCompleteListener = listener
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        crop = wholeImageRect
        invalidate()
    }

    /** Sets the crop rectangle, kept inside the image; null selects the whole image. */
    fun setCropRect(rect: Rect?) {
        val whole = wholeImageRect
        crop = if (rect == null) whole else Rect(rect).apply { if (!intersect(whole)) set(whole) }
        if (isFixedAspectRatio) fitCropToAspectRatio()
        invalidate()
    }

    /**
     * Only stores the ratio. The library's setAspectRatio also turns the fixed aspect ratio on, so
     * here the rectangle is reshaped only after setFixedAspectRatio(true).
     */
    fun setAspectRatio(aspectX: Int, aspectY: Int) {
        require(aspectX > 0 && aspectY > 0) { "Aspect ratio must be positive" }
        this.aspectX = aspectX
        this.aspectY = aspectY
        if (isFixedAspectRatio) {
            fitCropToAspectRatio()
            invalidate()
        }
    }

    fun setFixedAspectRatio(fixed: Boolean) {
        isFixedAspectRatio = fixed
        if (fixed) {
            fitCropToAspectRatio()
            invalidate()
        }
    }

    fun setRotatedDegrees(degrees: Int) = rotateImage(degrees - rotatedDegrees)

    /** Turns the bitmap by [degrees]; the crop rectangle turns with it. */
    fun rotateImage(degrees: Int) {
        val source = bitmap ?: return
        if (degrees % 360 == 0) return
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        val cropF = RectF(crop)
        matrix.mapRect(cropF)
        val bounds = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        matrix.mapRect(bounds)
        cropF.offset(-bounds.left, -bounds.top)
        bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        rotatedDegrees = ((rotatedDegrees + degrees) % 360 + 360) % 360
        crop = Rect(cropF.left.roundToInt(), cropF.top.roundToInt(), cropF.right.roundToInt(), cropF.bottom.roundToInt())
        invalidate()
    }

    fun flipImageHorizontally() = flip(-1f, 1f)

    fun flipImageVertically() = flip(1f, -1f)

    private fun flip(scaleX: Float, scaleY: Float) {
        val source = bitmap ?: return
        bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, Matrix().apply { postScale(scaleX, scaleY) }, true)
        crop = if (scaleX < 0) Rect(source.width - crop.right, crop.top, source.width - crop.left, crop.bottom)
        else Rect(crop.left, source.height - crop.bottom, crop.right, source.height - crop.top)
        invalidate()
    }

    /** Shrinks the crop rectangle about its centre to the fixed aspect ratio. */
    private fun fitCropToAspectRatio() {
        if (crop.isEmpty) return
        val width = crop.width()
        val height = crop.height()
        val targetHeight = width * aspectY / aspectX
        crop = if (targetHeight <= height) {
            val top = crop.top + (height - targetHeight) / 2
            Rect(crop.left, top, crop.right, top + targetHeight)
        } else {
            val targetWidth = height * aspectX / aspectY
            val left = crop.left + (width - targetWidth) / 2
            Rect(left, crop.top, left + targetWidth, crop.bottom)
        }
    }

    /**
     * Writes the cropped part to [uri] off the main thread, scaled to at most [requestWidth] x
     * [requestHeight] when asked, and reports the result to the crop listener.
     */
    fun saveCroppedImageAsync(
        uri: Uri,
        format: Bitmap.CompressFormat,
        quality: Int,
        requestWidth: Int,
        requestHeight: Int,
        options: RequestSizeOptions
    ) {
        val source = bitmap
        val area = Rect(crop)
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = try {
                requireNotNull(source) { "No image to crop" }
                var cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height())
                // Only a crop larger than the requested size is scaled, except under RESIZE_EXACT.
                // The library's RESIZE_FIT also scales a smaller picture up, and its SAMPLING
                // samples the image down while loading it instead of scaling the crop to fit.
                if (options != RequestSizeOptions.NONE && requestWidth > 0 && requestHeight > 0 &&
                    (cropped.width > requestWidth || cropped.height > requestHeight || options == RequestSizeOptions.RESIZE_EXACT)
                ) {
                    val scale = minOf(requestWidth.toFloat() / cropped.width, requestHeight.toFloat() / cropped.height)
                    cropped = if (options == RequestSizeOptions.RESIZE_EXACT)
                        Bitmap.createScaledBitmap(cropped, requestWidth, requestHeight, true)
                    else
                        Bitmap.createScaledBitmap(cropped, (cropped.width * scale).roundToInt().coerceAtLeast(1), (cropped.height * scale).roundToInt().coerceAtLeast(1), true)
                }
                (if (uri.scheme == "file") java.io.FileOutputStream(uri.path!!) else context.contentResolver.openOutputStream(uri)!!).use { cropped.compress(format, quality, it) }
                // The sample size is always 1 here, where the library reports the sample size the
                // image was loaded with.
                CropResult(uri, null, 1)
            } catch (e: Exception) {
                CropResult(null, e, 1)
            }
            main.post { cropImageCompleteListener?.onCropImageComplete(this, result) }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap ?: return
        val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
        val left = (width - image.width * scale) / 2
        val top = (height - image.height * scale) / 2
        val shown = RectF(left, top, left + image.width * scale, top + image.height * scale)
        canvas.drawBitmap(image, null, shown, null)
        val c = RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale)
        canvas.drawRect(shown.left, shown.top, shown.right, c.top, shade)
        canvas.drawRect(shown.left, c.bottom, shown.right, shown.bottom, shade)
        canvas.drawRect(shown.left, c.top, c.left, c.bottom, shade)
        canvas.drawRect(c.right, c.top, shown.right, c.bottom, shade)
        canvas.drawRect(c, frame)
    }
}
