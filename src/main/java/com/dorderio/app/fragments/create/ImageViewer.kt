/*
 * Shows one picture in a dialog: it reads the media item or URLs from the arguments, then loads a
 * preview and a larger version into the image view. While loading, the progress bar shows and the
 * action button is disabled. The shown size lives in imageSize. It survives recreation as JSON
 * under "stateImageSize" and is applied again before loading restarts.
 */
package com.dorderio.app.fragments.create

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.DesignRepository
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.Size
import com.dorderio.app.model.SizeRepository
import com.dorderio.app.utilities.fitSize
import com.dorderio.core.base.screenSize
import com.dorderio.core.util.fetch
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.load
import com.dorderio.core.util.toJsonString
import com.dorderio.wattpadcovers.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Shows a picture full screen: the item of "argLicenseable" (a media item as JSON) or the picture at "argUrlString".
 * A small preview is shown first and the largest version replaces it once loaded.
 */
class ImageViewer : HiltDialogFragment() {

    @Inject lateinit var sizeRepository: SizeRepository
    @Inject lateinit var designRepository: DesignRepository

    override val layoutId: Int get() = R.layout.dialog_image_viewer

    /**
     * Looked up on each access; null once the dialog has no view.
     */
    val imageView: ImageView? get() = view?.findViewById(R.id.ivImage)

    /** The size the picture is shown at, set by the first picture loaded. */
    var imageSize: Size? = null
        /**
         * Set only when restored in onCreate or by initImageSize, so callers cannot change it
         * without resizing the view.
         */
        private set

    /**
     * Parsed from the arguments on first access only; the lifecycle callbacks read it on the main
     * thread, so no lock is used.
     */
    private val item: MediaItem? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("argLicenseable")?.fromJson(MediaTypeToken())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageSize = savedInstanceState?.getString("stateImageSize")?.fromJson(SizeTypeToken())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved while no size is known, so onCreate then restores null.
        imageSize?.let { outState.putString("stateImageSize", it.toJsonString()) }
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)
        val view = view ?: return
        // A restored size is applied before loading starts, so the picture keeps its earlier size
        // after the dialog is recreated.
        imageSize?.let { updateSize(it) }
        actionButton()?.setOnClickListener { dismiss() }
        // The item's best thumbnail wins; "argPreviewUrl" is used only without one.
        val previewUrl = item?.getBestThumbVersion(null as Size?)?.url ?: arguments?.getString("argPreviewUrl")
        val backRemoverFlow = arguments?.getBoolean("argBackRemoverFlow", false) ?: false
        lifecycleScope.launch {
            showOrFetch(item, previewUrl, backRemoverFlow, actionButton() ?: view)
        }
    }

    fun initImageSize(size: Size) {
        imageSize = size
        updateSize(size)
    }

    fun updateSize(size: Size) {
        // Reassigning layoutParams makes the view lay itself out again; without a view nothing
        // happens.
        imageView?.let { iv ->
            iv.layoutParams = iv.layoutParams.apply {
                width = size.width
                height = size.height
            }
        }
    }

    override fun setProgressVisibility(visibility: Int) {
        view?.findViewById<View>(R.id.pbLoading)?.visibility = visibility
    }

    fun actionButton(): View? = view?.findViewById(R.id.bAction)

    suspend fun showOrFetch(item: MediaItem?, previewUrl: String?, backRemoverFlow: Boolean) =
        loadMedia(item, previewUrl, backRemoverFlow)

    /**
     * Loads the preview, if there is one, and then the larger version; a link that is still being generated (the
     * background remover's) is waited for.
     */
    fun loadMedia(item: MediaItem?, previewUrl: String?, backRemoverFlow: Boolean) {
        setProgressVisibility(View.VISIBLE)
        actionButton()?.isEnabled = false
        val screen = Size(screenSize.x, screenSize.y)
        val loadLarger = LoadLargerVersion(item, backRemoverFlow, screen, item?.thumbSize)
        // The larger version is started first and OnLoadComplete runs after it, each with the
        // preview's success flag.
        val afterPreview: (ImageViewer, Boolean) -> Unit = { viewer, success ->
            loadLarger(viewer, success)
            OnLoadComplete(viewer, success)
        }
        if (previewUrl != null) {
            val request = previewUrl.load()
            request.fetch(this) { bitmap -> BitmapLoadedHandler(item, screen, afterPreview, request, previewUrl)(this, bitmap) }
        } else {
            // Without an item size or earlier size the screen is used, e.g. a 1080x1920 screen
            // gives a 1080x1920 target.
            val thumbSize = item?.thumbSize ?: imageSize ?: screen
            loadLargerVersionAfterLoad(thumbSize.fitSize(screen), this, arguments?.getString("argUrlString"), false, OnLoadComplete, item, screen, thumbSize)
        }
    }
}
