/*
 * Hosts a Compose feature screen in a full-screen dialog and connects its channels to the backend.
 * Three coroutines in the activity's lifecycle scope listen for the screens' requests, refreshes
 * and close flag. Dismissal cancels them and clears the dialog's own view-model store. Generated
 * images go back to the screen through the feature channel, while inserting dismisses the dialog
 * and returns the image to the picker as online media.
 */
package com.dorderio.app.utilities

import android.app.Dialog
import android.graphics.BitmapFactory
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.dorderio.app.fragments.create.MediaSourcePicker
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.multiplatform.feature.core.BaseChannel
import com.dorderio.multiplatform.feature.core.FeatureChannel
import com.dorderio.multiplatform.feature.core.theme.DorderioColorScheme
import com.dorderio.multiplatform.feature.imageAi.view.ImageAiMainScreen
import com.dorderio.multiplatform.feature.norbeTix.view.NorbeTixMainScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logo.generation.model.ImageGenerationRequest
import norbetix.NorbeTixViewModel
import result.ApiResult
import java.net.URL

/**
 * The shared AI image screen, or the AI logo screen for logo flows, over the media picker that asked
 * for it: their generation requests go to the backend, and the image the user inserts (or the logo
 * generated) is handed back as the picked media.
 */
class AiImageDialog(private val picker: MediaSourcePicker, logo: Boolean) :
    Dialog(picker.requireActivity(), android.R.style.Theme_Material_Light_NoActionBar) {

    /**
     * Receives the screens' refresh and close signals, and carries generated images back to them.
     */
    private val featureChannel = FeatureChannel(currentUserId)
    /**
     * Carries the screens' requests, each a feature with a JSON payload, into onRequest.
     */
    private val baseChannel = BaseChannel()
    /**
     * Owned by the dialog, not the activity, so the screens' view models end when store.clear runs
     * on dismissal.
     */
    private val store = ViewModelStore()
    /**
     * Set only in the logo flow, once NorbeTixMainScreen composes. generateLogo returns early
     * while it is null.
     */
    private var logoViewModel: NorbeTixViewModel? = null
    private val jobs = ArrayList<Job>()

    init {
        val activity = picker.requireActivity()
        setContentView(ComposeView(context).apply {
            // The dialog's window does not carry the activity's view-tree owners, so they are set
            // on the ComposeView before its content composes.
            setViewTreeLifecycleOwner(activity)
            setViewTreeSavedStateRegistryOwner(activity)
            setViewTreeViewModelStoreOwner(object : ViewModelStoreOwner {
                override val viewModelStore = store
            })
            setContent {
                if (logo)
                    // Reassigned on every recomposition, so it holds the view model that the
                    // screen currently returns.
                    logoViewModel = NorbeTixMainScreen(false, DorderioColorScheme(), featureChannel, baseChannel, "", null)
                else
                    ImageAiMainScreen(DorderioColorScheme(), featureChannel, baseChannel, null)
            }
        })
        // These jobs are tied to the activity's lifecycle, so they would outlive the dialog unless
        // the dismiss listener cancelled them.
        jobs += activity.lifecycleScope.launch { baseChannel.requests.collect { onRequest(it) } }
        jobs += activity.lifecycleScope.launch { featureChannel.refreshes.collect { generateLogo() } }
        // Waits for the first true close flag, then dismisses.
        jobs += activity.lifecycleScope.launch { featureChannel.isClosed.first { it }; dismiss() }
        setOnDismissListener {
            jobs.forEach { it.cancel() }
            store.clear()
        }
    }

    private suspend fun onRequest(request: BaseChannel.Request) {
        when (request.feature) {
            FeatureChannel.Feature.GENERATE_IMAGE -> {
                val body = Json.decodeFromString<ImageGenerationRequest>(request.payload)
                val result = imageGenerationRepository.generateImage(imageAiBaseUrl(), activeCompanyIdBase.toLong(), body.prompt, body.artStyleId, body.size)
                // A failed generation is sent as a null result.
                featureChannel.sendResult(FeatureChannel.Feature.GENERATE_IMAGE, (result as? ApiResult.Success)?.value)
            }
            FeatureChannel.Feature.INSERT -> insert(request.payload)
            else -> {}
        }
    }

    /** The logo screen asks for its logo by marking its state generating. */
    private suspend fun generateLogo() {
        // Refreshes that arrive while no generation is in progress are ignored.
        val model = logoViewModel?.takeIf { it.isGenerating } ?: return
        // A generating state with no request is reset, and nothing is fetched.
        val request = model.state.value.request ?: return model.resetState()
        val result = imageGenerationRepository.generateLogo(imageAiBaseUrl(), activeCompanyIdBase.toLong(), request)
        // The state is reset after success and failure alike. Only a success sets the URL as both
        // of the model's URLs and inserts it.
        model.resetState()
        if (result is ApiResult.Success) {
            model.setUrls(result.value, result.value)
            insert(result.value)
        }
    }

    /** Hands back the image at [url] with its own size, read from the image, so that it is placed at its ratio. */
    private suspend fun insert(url: String) {
        // Only the width and height are read; no pixels are decoded.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Download and decode failures are swallowed, which leaves the bounds non-positive.
        withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it, null, bounds) } } }
        // Dismissing before the hand-back cancels the collector jobs through the dismiss listener.
        dismiss()
        picker.returnMedia(Media(Media.typeOnlineUrl).apply {
            selected = true
            mediaId = url
            fileUrl = url
            thumbUrl = url
            this.url = url
            // For example, a 1024×768 image gives Size(1024, 768), while a failed read leaves size
            // unset.
            if (bounds.outWidth > 0 && bounds.outHeight > 0) size = Size(bounds.outWidth, bounds.outHeight)
        })
    }
}
