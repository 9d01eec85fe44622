/*
 * Shows a picked or passed-in image in a CropImageView and returns the user's crop to the caller
 * as a CropImage.ActivityResult. onCreate reads the source URI and options from the launching
 * intent and then requests a permission, starts the picker or calls loadImage. loadImage decodes
 * the image off the main thread and hands the bitmap to showImage. showImage records the shown
 * bitmap's size and sets ready after a delay; cropImage waits for that flag. Because the shown
 * bitmap can be smaller than the source, buildResult uses originalWidth/Height and
 * scaledWidth/Height to map crop coordinates back to the source's pixel space.
 */
package com.dorderio.app.utilities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.utilities.test.crop
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.formatted
import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.*
import com.dorderio.wattpadcovers.R
import com.pixplicity.sharp.Sharp
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageOptions
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt

/**
 * Registers itself with the crop view in onStart and removes itself in onStop, so crop and URI
 * callbacks only arrive while the activity is started.
 */
class CropImageActivity : ToolbarActivity(), CropImageView.OnSetImageUriCompleteListener,
    CropImageView.OnCropImageCompleteListener {

    /**
     * Each view is looked up on first access without locking; reach these only on the main thread,
     * after the layout has been inflated.
     */
    private val cropImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<CropImageView>(R.id.cropImageView) }

    private val rlAspectRatioControls by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.rlAspectRatioControls) }

    private val etAspectX by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.etAspectX) }

    private val etAspectY by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.etAspectY) }

    private val doneButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bDone) }

    private val freeSelectionButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.bFreeSelection) }

    private val ratio16to9Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.b16to9) }

    private val ratio9to16Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.b9to16) }

    private val ratio4to3Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.b4to3) }

    private val ratio3to4Button by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.b3to4) }

    private val squareButton by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.bSquare) }

    override val layoutId = R.layout.activity_crop_image

    override val menuId = R.menu.crop_image_menu

    /**
     * Assigned in onCreate before super.onCreate; onCreateView and onCreateOptionsMenu both read
     * it.
     */
    lateinit var options: CropImageOptions

    /**
     * Null or Uri.EMPTY at creation means the user has to pick an image first; onActivityResult
     * fills it in from the picker.
     */
    var cropImageUri: Uri? = null

    /** Original image dimensions. Used to remap crop coordinates. */
    internal var originalWidth = 0
    internal var originalHeight = 0

    /** Decoded (scaled) bitmap dimensions shown in the CropImageView. */
    private var scaledWidth = 0
    private var scaledHeight = 0

    /**
     * Uses the caller's output URI when one is given; otherwise it creates a new temp file in
     * cacheDir for every call.
     */
    private fun outputUri(): Uri {
        var outputUri = options.outputUri
        try {
            // Uri.EMPTY is treated the same as null, so a caller that passes an empty URI still
            // gets a temp file.
            if (outputUri == Uri.EMPTY || outputUri == null) {
                val ext = when {
                    options.outputCompressFormat == Bitmap.CompressFormat.JPEG -> "jpg"
                    options.outputCompressFormat == Bitmap.CompressFormat.PNG -> "png"
                    else -> "webp"
                }
                // The extension follows the compress format: JPEG gives "cropped…jpg", PNG gives
                // ".png", and any other format gives ".webp".
                outputUri = Uri.fromFile(File.createTempFile("cropped", ".$ext", cacheDir))
            }
        } catch (e: IOException) {
            throw RuntimeException("Failed to create temp file for output image", e)
        }

        return outputUri
    }

    /**
     * Wraps the crop geometry and the saved URI in an Intent for setResult. The scale factors are
     * 1 when either size is still 0, and then the view's values are passed through unchanged.
     */
    private fun buildResult(uri: Uri?, error: Exception?, sampleSize: Int): Intent {
        // Scale crop coordinates from the decoded bitmap space back to the original image space
        val scaleX = if (originalWidth > 0 && scaledWidth > 0) originalWidth.toFloat() / scaledWidth else 1f
        val scaleY = if (originalHeight > 0 && scaledHeight > 0) originalHeight.toFloat() / scaledHeight else 1f

        // In cropPoints, even indices are x and odd indices are y, so each one is scaled on its
        // own axis. With scale 4, cropRect (100,50,300,200) becomes (400,200,1200,800). Rects are
        // rounded, not truncated.
        val result = CropImage.ActivityResult(
            cropImageView.imageUri,
            uri,
            error,
            if (scaleX != 1f || scaleY != 1f)
                cropImageView.cropPoints.mapIndexed { i, v -> if (i % 2 == 0) v * scaleX else v * scaleY }.toFloatArray()
            else cropImageView.cropPoints,
            if (scaleX != 1f || scaleY != 1f)
                cropImageView.cropRect.let { r -> Rect(
                    (r.left * scaleX).roundToInt(), (r.top * scaleY).roundToInt(),
                    (r.right * scaleX).roundToInt(), (r.bottom * scaleY).roundToInt()
                ) }
            else cropImageView.cropRect,
            cropImageView.rotatedDegrees,
            if (scaleX != 1f || scaleY != 1f)
                cropImageView.wholeImageRect.let { r -> Rect(
                    (r.left * scaleX).roundToInt(), (r.top * scaleY).roundToInt(),
                    (r.right * scaleX).roundToInt(), (r.bottom * scaleY).roundToInt()
                ) }
            else cropImageView.wholeImageRect,
            sampleSize)

        // putExtras(intent) copies every extra the caller sent into the result, and then the
        // result object is added on top.
        return Intent().apply {
            putExtras(intent)
            putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result)
        }
    }

    
    /**
     * A negative value rotates left; onOptionsItemSelected passes ±options.rotationDegrees.
     */
    private fun rotateCropBy(degrees: Int) {
        cropImageView.rotateImage(degrees)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // If the bundle is missing, the source stays null and default CropImageOptions are used,
        // which sends the user to the picker.
        val bundle = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)
        cropImageUri = bundle?.getParcelable<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE)
        options = bundle?.getParcelable<CropImageOptions>(CropImage.CROP_IMAGE_EXTRA_OPTIONS) ?: CropImageOptions()

        // With noOutputImage, loadImage skips reading the bounds, so the requested output size
        // stands in for the original size in the scaling math.
        if (options.noOutputImage) {
            originalWidth = options.outputRequestWidth
            originalHeight = options.outputRequestHeight
        }

        super.onCreate(savedInstanceState)

        // Loading starts only on first creation. On recreation from saved state, none of these
        // branches run.
        if (savedInstanceState == null) {
            if (cropImageUri == null || cropImageUri == Uri.EMPTY) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The CAMERA request uses code 2011. onRequestPermissionsResult opens the
                    // picker for that code whatever the user answered.
                    if (CropImage.isExplicitCameraPermissionRequired(this))
                        // request permissions and handle the result in onRequestPermissionsResult()
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), 2011)
                    else CropImage.startPickImageActivity(this)
                } else CropImage.startPickImageActivity(this)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Code 201 is handled in onRequestPermissionsResult, which calls loadImage
                    // only if the permission was granted.
                    if (CropImage.isReadExternalStoragePermissionsRequired(this, cropImageUri!!)) requestPermissions(
                        arrayOf(Permission.CameraPermission), 201
                    )
                    else loadImage()
                } else loadImage()
            }
        }

        // An empty or null title falls back to the string resource.
        val sequence = options.activityTitle

        if (!sequence.isNullOrEmpty())
            setTitle(options.activityTitle)
        else
            setTitle(R.string.crop_image_activity_title)
    }


    override fun onCreateView(savedInstanceState: Bundle?) {
        // Each view and text field is handed to the matching holder under crop through set.
        crop.button.done.set(doneButton)
        crop.button.freeSelection.set(freeSelectionButton)
        crop.button.ratio16to9.set(ratio16to9Button)
        crop.button.ratio9to16.set(ratio9to16Button)
        crop.button.ratio4to3.set(ratio4to3Button)
        crop.button.ratio3to4.set(ratio3to4Button)
        crop.button.ratioSquare.set(squareButton)
        crop.textField.x.set(etAspectX)
        crop.textField.y.set(etAspectY)

        doneButton.setOnClickListener { cropImage() }

        // With a fixed ratio, the whole ratio panel is hidden and none of the listeners below are
        // attached.
        if (options.fixAspectRatio) {
            rlAspectRatioControls.visibility = View.GONE
        }
        else {
            if (cropImageView.isFixedAspectRatio)
                freeSelectionButton.visibility = View.VISIBLE

            // When Y loses focus, both fields are re-read so that a pair typed in either order
            // gets applied.
            etAspectY.onFocusLost { applyAspectRatio(etAspectX.textValue().parseIntOrNull(), etAspectY.textValue().parseIntOrNull()) }

            // Text that doesn't parse as an int is ignored here. A parsed value triggers
            // applyAspectRatio with the current Y text.
            etAspectX.onTextEdited { s ->
                s.parseIntOrNull()?.let { value ->
                    applyAspectRatio(value, etAspectY.textValue().parseIntOrNull())
                    value.formatted
                }
            }

            etAspectY.onTextEdited { s ->
                s.parseIntOrNull()?.let { value ->
                    applyAspectRatio(etAspectX.textValue().parseIntOrNull(), value)
                    value.formatted
                }
            }

            // Unlocks the ratio and hides the button; applyAspectRatio shows it again whenever a
            // ratio is fixed.
            freeSelectionButton.setOnClickListener { button ->
                button.visibility = View.GONE

                cropImageView.setFixedAspectRatio(false)
            }

            // Each preset sets its label to "x:y" through formatted and applies that ratio on
            // click.
            ratio16to9Button.setAspectLabel(16, 9)
            ratio9to16Button.setAspectLabel(9, 16)
            ratio4to3Button.setAspectLabel(4, 3)
            ratio3to4Button.setAspectLabel(3, 4)
            // keepText keeps the square button's label from the layout instead of writing "1:1".
            squareButton.setAspectLabel(1, 1, true)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun TextView.setAspectLabel(x: Int, y: Int, keepText: Boolean = false) {
        if (!keepText)
            text = "${x.formatted}:${y.formatted}"
        setOnClickListener {
            applyAspectRatio(x, y)
        }
    }

    /**
     * Does nothing unless both parts are present and positive, so empty text, "0" or a negative
     * value leaves the current ratio as it is.
     */
    private fun applyAspectRatio(aspectX: Int?, aspectY: Int?) {
        if (aspectX != null && aspectY != null && aspectX > 0 && aspectY > 0) {
            cropImageView.setAspectRatio(aspectX, aspectY)
            cropImageView.setFixedAspectRatio(true)
            freeSelectionButton.visibility = View.VISIBLE
        }
    }


    /** Shows the bitmap in the crop view */
    fun showImage(b: android.graphics.Bitmap?) {
        // The original size is set only while it is still 0. loadImage's bounds or the
        // noOutputImage request size take priority, and the bitmap's own size is the fallback.
        if (originalWidth == 0 && b != null)
            originalWidth = b.width
        if (originalHeight == 0 && b != null)
            originalHeight = b.height
        // The scaled size always follows the bitmap that is actually shown.
        if (b != null) {
            scaledWidth = b.width
            scaledHeight = b.height
        }

        cropImageView.setImageBitmap(b)
        if(b != null)
            // The crop window starts out covering the whole bitmap, until the delayed block below
            // replaces it.
            cropImageView.setCropRect(Rect(0, 0, b.width, b.height))

        // After 500 ms, the option's initial window is applied, the progress indicator is hidden
        // and cropping is enabled. Until then, cropImage returns without doing anything.
        runDelayed(500) {
            val initialCropRect = options.initialCropWindowRectangle?.let { rect ->
                val scaleX = if (originalWidth > 0 && scaledWidth > 0) scaledWidth.toFloat() / originalWidth else 1f
                val scaleY = if (originalHeight > 0 && scaledHeight > 0) scaledHeight.toFloat() / originalHeight else 1f
                android.graphics.Rect((rect.left * scaleX).toInt(), (rect.top * scaleY).toInt(),
                    (rect.right * scaleX).toInt(), (rect.bottom * scaleY).toInt())
            }
            cropImageView.setCropRect(initialCropRect)
            setProgressVisibility(View.GONE)
            ready = true
        }

        // A null bitmap still passes through the view and the delayed block, but it closes the
        // screen with an error toast.
        if (b == null)
            showImageLoadError()
    }


    /**
     * Set only by showImage's delayed block; it is never reset afterwards.
     */
    var ready = false

    /**
     * With noOutputImage it finishes right away with sample size 1 and only the geometry.
     * Otherwise it saves asynchronously, and the result arrives in onCropImageComplete.
     */
    fun cropImage() {
        if(!ready)
            return

        if (options.noOutputImage)
            finishWithResult(null, null, 1)
        else
            cropImageView.saveCroppedImageAsync(outputUri(), options.outputCompressFormat,
                            options.outputCompressQuality, options.outputRequestWidth, options.outputRequestHeight,
                            options.outputRequestSizeOptions)
    }

    /** Tells that the picture could not be shown and closes the screen. */
    private fun showImageLoadError() {
        toast(R.string.failed_to_load_image)
        finish()
    }

    /** Tells that the picked file could not be read and closes the screen. */
    private fun showFileReadError() {
        toast(R.string.failed_to_read_file)
        finish()
    }

    /**
     * setResult comes before finish so that the caller receives the result intent.
     */
    private fun finishWithResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // Any non-null error changes the result code from RESULT_OK to
        // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, but the intent is still built.
        setResult(if (error == null) RESULT_OK else CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, buildResult(uri, error, sampleSize))
        finish()
    }

    /**
     * No result intent is attached, so the caller sees only RESULT_CANCELED.
     */
    fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    // region: Private methods

    /** Loads the source image, decoding SVG files through Sharp and anything else through Picasso. */
    private fun loadImage() {
        // Clears the crop window while loading, and the progress indicator stays visible until
        // showImage's delayed block hides it.
        setProgressVisibility(View.VISIBLE)
        cropImageView.setCropRect(null)

        // The work runs on the I/O dispatcher within lifecycleScope. Every UI call is routed back
        // through uiThread.
        doAsync(scope = lifecycleScope, dispatcher = ioDispatcher) {
            // Reading the bounds decodes only the header, so originalWidth/Height hold the full
            // source size even if the shown bitmap is reduced later.
            if (!options.noOutputImage && cropImageUri != null) {
                var error: Throwable? = null
                try {
                    contentResolver.openInputStream(cropImageUri!!).useSuspending { stream ->
                        // Read the original dimensions without decoding the whole image
                        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        BitmapFactory.decodeStream(stream, null, bounds)
                        originalWidth = bounds.outWidth
                        originalHeight = bounds.outHeight
                    }
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that the coroutine stops instead of being
                    // reported as a read error.
                    if (e is CancellationException) throw e
                    logException(Log.ERROR, e)
                    error = e
                }
                // A failed read closes the screen through showFileReadError and skips decoding
                // altogether.
                if (error != null) {
                    uiThread {
                        showFileReadError()
                    }
                    return@doAsync
                }
            }

            val u = cropImageUri

            // SVG is detected by a case-insensitive ".svg" anywhere in the URI string. The URI is
            // then opened through the content resolver, so file and content URIs both work.
            if (u != null && u.toString().contains(".svg", true)) {
                // If Sharp yields no picture, showImage(null) shows the load error and closes the
                // screen.
                val sharp = Sharp.loadInputStream(contentResolver.openInputStream(u))
                val picture = sharp.pictureOrNull()?.picture

                if (picture == null) {
                    uiThread {
                        showImage(null)
                    }
                } else {
                    var error: Throwable? = null
                    try {
                        // Before API 28, the picture is drawn onto an ARGB_8888 bitmap of the same
                        // size. From API 28 on, Bitmap.createBitmap(Picture) is used directly.
                        val picBitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888).also {
                                Canvas(it).drawPicture(picture)
                            }
                        } else {
                            Bitmap.createBitmap(picture)
                        }

                        uiThread {
                            showImage(picBitmap)
                        }
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        logException(Log.ERROR, e)
                        error = e
                    }

                    if (error != null) {
                        uiThread {
                            showImageLoadError()
                        }
                    }
                }
            } else {
                // The bitmap from this chain, possibly null, goes to showImage, which handles the
                // null case.
                val creator = loadUri(cropImageUri)
                creator.limitSize()
                val b = creator.awaitBitmap()

                uiThread {
                    showImage(b)
                }
            }
        }
    }
    // end region

    // region: Callbacks

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 200 is matched here as the picker's result. A cancelled pick closes the activity
        // without a result intent.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 200) {
            // Handle cancelled result
            if (resultCode == RESULT_CANCELED)
                cancelAndFinish()

            // Handle successful result
            if (resultCode == RESULT_OK) {
                // The picked URI replaces any earlier one and then follows the same
                // permission-or-load path as onCreate.
                cropImageUri = CropImage.getPickImageResultUri(this, data)
                if (CropImage.isReadExternalStoragePermissionsRequired(this, cropImageUri!!))
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(arrayOf(Permission.CameraPermission), 201)
                else loadImage()
            }
        }
    }


    /**
     * Menu items are removed or registered according to the options, so items that have been
     * removed are never tinted or registered.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)

        if (options.fixAspectRatio)
            menu.removeItem(R.id.crop_image_menu_select_all)
        else
            crop.button.selectAll.set(menu.findItem(R.id.crop_image_menu_select_all))

        // Rotate-left is shown only when counter-rotation is allowed. Otherwise only rotate-right
        // is registered.
        if (!options.allowRotation) {
            menu.removeItem(R.id.crop_image_menu_rotate_left)
            menu.removeItem(R.id.crop_image_menu_rotate_right)
        } else if (options.allowCounterRotation) {
            val rotateLeftItem = menu.findItem(R.id.crop_image_menu_rotate_left)
            crop.button.rotateLeft.set(rotateLeftItem)
            crop.button.rotateRight.set(menu.findItem(R.id.crop_image_menu_rotate_right))
            rotateLeftItem?.isVisible = true
        } else {
            crop.button.rotateRight.set(menu.findItem(R.id.crop_image_menu_rotate_right))
        }

        if (!options.allowFlipping) {
            menu.removeItem(R.id.crop_image_menu_flip)
        } else {
            crop.button.flip.set(menu.findItem(R.id.crop_image_menu_flip))
            crop.button.flipHorizontally.set(menu.findItem(R.id.crop_image_menu_flip_horizontally))
            crop.button.flipVertically.set(menu.findItem(R.id.crop_image_menu_flip_vertically))
        }

        // The crop item may be missing, so every use of it below checks for null.
        val cropItem = menu.findItem(R.id.crop_image_menu_crop)
        crop.button.crop.set(cropItem)

        /*
         * Allows for the crop text label and crop icon to be customized.
         */
        if (options.cropMenuCropButtonTitle != null && cropItem != null)
            cropItem.title = options.cropMenuCropButtonTitle

        // Stays null unless a custom icon resource loaded without an exception; only then is the
        // crop item tinted.
        var cropIcon: Drawable? = null
        try {
            if (options.cropMenuCropButtonIcon != 0) {
                cropIcon = ContextCompat.getDrawable(this, options.cropMenuCropButtonIcon)
                cropItem?.icon = cropIcon
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            logException(Log.ERROR, e)
        }

        // A color of 0 means no tint. findItem in tintMenuIcon returns null for items that have
        // been removed, so those are skipped.
        if (options.activityMenuIconColor != 0) {
            tintMenuIcon(
                menu, R.id.crop_image_menu_rotate_left, options.activityMenuIconColor
            )
            tintMenuIcon(
                menu, R.id.crop_image_menu_rotate_right, options.activityMenuIconColor
            )
            tintMenuIcon(
                menu, R.id.crop_image_menu_flip, options.activityMenuIconColor
            )
            if (cropIcon != null) {
                tintMenuIcon(
                    menu, R.id.crop_image_menu_crop, options.activityMenuIconColor
                )
            }
        }

        return result
    }


    /**
     * Handled items fall through to the final return true. Unknown ids are passed to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.crop_image_menu_crop -> {
                cropImage()
                return true
            }
            R.id.crop_image_menu_rotate_left -> rotateCropBy(-options.rotationDegrees)
            R.id.crop_image_menu_rotate_right -> rotateCropBy(options.rotationDegrees)
            R.id.crop_image_menu_flip_horizontally -> cropImageView.flipImageHorizontally()
            R.id.crop_image_menu_flip_vertically -> cropImageView.flipImageVertically()
            // Unlocks the ratio first, so the whole-image rect is not forced into the current
            // ratio.
            R.id.crop_image_menu_select_all -> {
                cropImageView.setFixedAspectRatio(false)
                cropImageView.setCropRect(cropImageView.wholeImageRect)
            }
            android.R.id.home -> {
                cancelAndFinish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }


    /**
     * Listeners are attached here and removed in onStop, so results arriving while stopped are not
     * delivered to this activity.
     */
    public override fun onStart() {
        super.onStart()

        cropImageView.setOnSetImageUriCompleteListener(this)
        cropImageView.setOnCropImageCompleteListener(this)
    }


    public override fun onStop() {
        super.onStop()

        cropImageView.setOnSetImageUriCompleteListener(null)
        cropImageView.setOnCropImageCompleteListener(null)
    }

    /**
     * On success, the option's initial window and rotation are applied; an initialRotation of -1
     * or lower is skipped. On failure, the activity finishes with the error result code.
     */
    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {
        if (error == null) {
            if (options.initialCropWindowRectangle != null) {
                cropImageView.setCropRect(options.initialCropWindowRectangle)
            }

            if (options.initialRotation > -1)
                cropImageView.setRotatedDegrees(options.initialRotation)
        } else {
            finishWithResult(null, error, 1)
        }
    }


    /**
     * Finishes with the saved URI, the error and the sample size from the crop view's result.
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        finishWithResult(result.uri, result.error, result.sampleSize)
    }

    /**
     * The cancel result is set before the superclass handles the back press.
     */
    override fun onBackButtonPressed() {
        cancelAndFinish()
        super.onBackButtonPressed()
    }

    /**
     * mutate keeps the color filter from changing other users of the same drawable. setIcon inside
     * run resolves to the menu item's setter, with the drawable passed in.
     */
    private fun tintMenuIcon(menu: Menu, menuItemResId: Int, color: Int) {
        menu.findItem(menuItemResId)?.run {
            icon?.run {
                try {
                    mutate()
                    setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    setIcon(this)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    logException(Log.ERROR, e)
                }
            }
        }
    }

    /**
     * For code 201, the image loads only if a URI is set and the first grant succeeded. Otherwise,
     * the user is told about the missing permission and the activity cancels.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 201) {
            if (cropImageUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImage()
            } else {
                toast(this, R.string.crop_image_activity_no_permissions)
                cancelAndFinish()
            }
        }
        // For code 2011, the picker opens without the grant results being checked.
        if (requestCode == 2011) {
            CropImage.startPickImageActivity(this)
        }
    }

}
