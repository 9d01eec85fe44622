/*
 * Lists the places a picture, video, audio clip, SVG, GIF or fade transition can come from,
 * filtered by the current picking flow and option flags, and turns a tap into a permission check,
 * an external picker launch or a child screen. onCreate reads the flow and flags from the
 * arguments before getCache builds the filtered list through isSourceEnabled. Permission requests
 * use the source's ordinal as request code, so onRequestPermissionsResult can map the answer back
 * to a source and call pickFromSource again. Picker results arrive in onActivityResult by request
 * code or intent action and are wrapped in Media. returnMedia may finish the host activity and
 * then posts a cmdMediaSelected event. An optional AI header row posts cmdAiImageRequested, which
 * onEventMainThread answers only for the same activity and flow.
 */
package com.dorderio.app.fragments.create

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.main.EditorActivity
import com.dorderio.app.fragments.editor.LockableRecyclerScreenFragment
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.model.VideoPart
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.automationSupportsSvg
import com.dorderio.app.utilities.handleError
import com.dorderio.app.utilities.AiImageDialog
import com.dorderio.app.utilities.hasAiImage
import com.dorderio.app.utilities.hasAiLogo
import com.dorderio.app.utilities.isPremium
import com.dorderio.app.utilities.onUpgradeClick
import com.dorderio.app.utilities.pickYouTubeVideo
import com.dorderio.app.utilities.fetchFile
import com.dorderio.app.utilities.tempFile
import com.dorderio.app.utilities.test.TestKey
import com.dorderio.app.utilities.test.audioPicker
import com.dorderio.app.utilities.test.elementPicker
import com.dorderio.app.utilities.test.imagePicker
import com.dorderio.app.utilities.test.resetTestKey
import com.dorderio.app.utilities.test.videoPicker
import com.dorderio.app.utilities.youTubeVideoId
import com.dorderio.core.activity.ContainerActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.string
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.AudioProvider
import com.dorderio.core.util.ImageProvider
import com.dorderio.core.util.Permission
import com.dorderio.core.util.UrlFromClipboardActivity
import com.dorderio.core.util.VideoProvider
import com.dorderio.core.util.analyticsName
import com.dorderio.core.util.args
import com.dorderio.core.util.checkPermissions
import com.dorderio.core.util.denied
import com.dorderio.core.util.fileChooserIntent
import com.dorderio.core.util.isActive
import com.dorderio.core.util.log
import com.dorderio.core.util.logError
import com.dorderio.core.util.resultOk
import com.dorderio.core.util.setTextId
import com.dorderio.core.util.stringIdExtra
import com.dorderio.core.util.toDebugString
import com.dorderio.core.util.toast
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.google.android.material.button.MaterialButton
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking

class MediaSourcePicker : LockableRecyclerScreenFragment<App>() {
    companion object {
        /**
         * Decides whether one source is shown, based only on the picker's flow and flags.
         * disableOnlineOptions hides the clipboard, THIS, Facebook, Instagram and YouTube entries.
         * addOwnElements hides the camera, Google Photos, THIS, Facebook and Instagram entries.
         */
        private fun isSourceEnabled(source: App, mediaSourcePicker: MediaSourcePicker): Boolean = when (source) {
            App.SVG -> mediaSourcePicker.offerSvgOption
            App.GIF -> mediaSourcePicker.offerSeparateGifOption
            // Only non-audio flows get these two entries. isAvailable is awaited through
            // runBlocking, so the calling thread waits until the check returns.
            App.CAMERA, App.GOOGLE_PHOTOS ->
                !mediaSourcePicker.flow.isAudio() && runBlocking { source.isAvailable(mediaSourcePicker.activity) } &&
                        !mediaSourcePicker.addOwnElements
            App.MICROPHONE ->
                mediaSourcePicker.flow.isAudio()
            // In a video flow the clipboard entry needs youTube to be exactly true. For example, a
            // video flow with youTube left null hides it, while an image flow shows it unless
            // online options are off.
            App.CLIPBOARD ->
                (!mediaSourcePicker.flow.isVideo() || mediaSourcePicker.youTube == true) && !mediaSourcePicker.disableOnlineOptions
            App.THIS, App.FACEBOOK, App.INSTAGRAM ->
                !mediaSourcePicker.flow.isVideo() && !mediaSourcePicker.disableOnlineOptions && !mediaSourcePicker.addOwnElements
            App.YOUTUBE ->
                mediaSourcePicker.flow.isVideo() && !mediaSourcePicker.disableOnlineOptions
            App.TRANSITION_FADE ->
                mediaSourcePicker.flow.isVideo() && mediaSourcePicker.offerVideoTransitions
            else -> runBlocking { source.isAvailable(mediaSourcePicker.activity) }
        }
    }

    /**
     * Rebuilt in onCreate from an ordinal argument. It is passed on to child screens and sent as
     * the data of cmdMediaSelected.
     */
    var brandKitContext: BrandKitContext? = null
    /**
     * When true, online sources are hidden, video camera and storage requests also ask for write
     * access, and any denied permission shows an SD-card explanation toast.
     */
    var disableOnlineOptions: Boolean = false
    var addOwnElements = false
    var automationFlow = false
    var showAi = false
    /**
     * Stays null unless the flow is video and the argument is present. Only the value true enables
     * the clipboard in video flows.
     */
    var youTube: Boolean? = null
    var offerVideoTransitions = false
    var offerSeparateGifOption = false

    /**
     * Fifteen PLACEHOLDER entries. onItemClick ignores taps on PLACEHOLDER rows.
     */
    val placeholderItems: List<App> by lazy { List(15) { App.PLACEHOLDER } }

    /**
     * Row for one source. It sets a test key, an icon and a label that depend on the item and on
     * the current flow.
     */
    private inner class ViewHolder(v: View) : RecyclerScreenFragment<App>.RecyclerHolder(v) {
        val ivIcon: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.ivIcon) }
        val tvSource: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.tvSource) }

        @SuppressLint("SetTextI18n")
        override fun bind(position: Int, item: App) {
            // The test key differs by flow: video, audio, own-elements or image. Items without a
            // key get null here.
            val key: TestKey? = when (item) {
                App.TRANSITION_FADE -> videoPicker.button.addFade
                App.SVG -> if (addOwnElements) elementPicker.button.svg else imagePicker.button.svg
                App.GIF -> if (flow.isVideo()) videoPicker.button.gif else imagePicker.button.gif
                App.CAMERA -> if (flow.isVideo()) videoPicker.button.recordAVideo else imagePicker.button.takeAPhoto
                App.MICROPHONE -> audioPicker.button.recordAudio
                App.GALLERY -> if (flow.isVideo()) videoPicker.button.pickFromGallery else if (flow.isAudio()) audioPicker.button.pickFromGallery else if (addOwnElements) elementPicker.button.pickFromGallery else imagePicker.button.pickFromGallery
                App.CLIPBOARD -> if (flow.isAudio()) audioPicker.button.useLinkFromClipboard else if (addOwnElements) elementPicker.button.useLinkFromClipboard else imagePicker.button.useLinkFromClipboard
                App.YOUTUBE -> videoPicker.button.youTube
                App.GOOGLE_PHOTOS -> if (flow.isVideo()) videoPicker.button.googlePhotos else imagePicker.button.googlePhotos
                App.GOOGLE_DRIVE -> if (flow.isVideo()) videoPicker.button.googleDrive else if (flow.isAudio()) audioPicker.button.googleDrive else if (addOwnElements) elementPicker.button.googleDrive else imagePicker.button.googleDrive
                App.ONEDRIVE -> if (flow.isVideo()) videoPicker.button.oneDrive else if (flow.isAudio()) audioPicker.button.oneDrive else if (addOwnElements) elementPicker.button.oneDrive else imagePicker.button.oneDrive
                App.DROPBOX -> if (flow.isVideo()) videoPicker.button.dropBox else if (flow.isAudio()) audioPicker.button.dropBox else if (addOwnElements) elementPicker.button.dropBox else imagePicker.button.dropBox
                else -> null
            }

            // Rows are recycled, so a row without a key must have any key from an earlier bind
            // cleared.
            key?.set(itemView) ?: resetTestKey(itemView)

            // Only the gallery icon changes with the flow: a video library icon for video and a
            // music library icon for audio. Every other item uses its own icon.
            ivIcon.setImageResource(when {
                item != App.GALLERY -> item.icon
                flow.isVideo() -> R.drawable.ic_video_library_24dp
                flow.isAudio() -> R.drawable.ic_library_music_24dp
                else -> item.icon
            })

            when (item) {
                App.THIS -> tvSource.setTextId(R.string.previously_uploaded)
                // SVG and GIF are labelled with the enum constant's name rather than a string
                // resource.
                App.SVG, App.GIF -> tvSource.text = item.name
                App.CAMERA -> tvSource.setTextId(if (flow.isVideo()) R.string.record_a_video else R.string.take_a_photo)
                App.MICROPHONE -> tvSource.setTextId(R.string.record_audio)
                App.GALLERY -> tvSource.setTextId(R.string.pick_from_gallery)
                App.CLIPBOARD -> tvSource.setTextId(R.string.use_link_from_clipboard)
                App.YOUTUBE -> tvSource.setTextId(R.string.link_to_youtube_video)
                else -> tvSource.text = item.title
            }
        }
    }

    /**
     * Header row created for view type -2 and shown only while offerAi is true.
     */
    private inner class AiHeaderViewHolder(v: View) : RecyclerScreenFragment<App>.SimpleViewHolder(v) {
        val bTryNow by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<MaterialButton>(R.id.bTryNow) }
        /**
         * True for LIBRARY_ICON and for any flow whose name ends in _LOGO, ignoring case. It
         * selects the "logo" or "image" wording and is sent as the event flag.
         */
        val norbeTix: Boolean = (flow == MediaPickingFlow.LIBRARY_ICON || flow.name.endsWith("_LOGO", true))

        init {
            bTryNow.setOnClickListener {
                val s = if (norbeTix) "logo" else "image"
                val f = if (inEditor) "editor" else "image picker"
                if (isPremium()) {
                    Analytics.track("Try AI $s", mapOf("from" to f))
                    // The event carries the activity's hashCode and the flow. onEventMainThread
                    // opens the dialog only when both match, so other pickers listening for the
                    // same command ignore it.
                    Event("cmdAiImageRequested", number = activity?.hashCode() ?: 0, mediaPickingFlow = flow, flag = norbeTix).send()
                } else {
                    // Users without premium go to the upgrade path instead, tagged with the same
                    // logo/image and editor/picker wording.
                    onUpgradeClick(activity, "AI $s from $f")
                }
            }
        }

        /**
         * For premium users the icon is removed, along with a leading "¡" and a trailing "!" or
         * full-width "！". For example, "¡Try now!" becomes "Try now".
         */
        override fun bindRow(position: Int) {
            if (isPremium()) {
                bTryNow.icon = null
                bTryNow.text = bTryNow.text.toString().removePrefix("¡").removeSuffix("!").removeSuffix("！")
            }
        }
    }

    /**
     * Used when no argMediaPickingFlow argument is given.
     */
    private var flow = MediaPickingFlow.EDITOR_IMAGE
    /**
     * Set from stringIdExtra. The value "ADD_EXTRA" makes onViewCreated open the SVG or GIF
     * chooser straight away. It also makes a cancelled SVG pick finish the activity.
     */
    private var addType = "ADD"

    /**
     * True for the five editor flows. It decides whether returnMedia keeps the activity open and
     * whether the event is sent without delay.
     */
    private val inEditor: Boolean get() = flow == MediaPickingFlow.EDITOR_IMAGE ||
            flow == MediaPickingFlow.EDITOR_BACKGROUND ||
            flow == MediaPickingFlow.EDITOR_QR_LOGO ||
            flow == MediaPickingFlow.EDITOR_VIDEO ||
            flow == MediaPickingFlow.EDITOR_AUDIO

    /**
     * Never offered for video flows. Logo and icon flows need hasAiLogo, and all other flows need
     * hasAiImage.
     */
    private val offerAi: Boolean get() = showAi && !flow.isVideo() && (if (flow != MediaPickingFlow.LIBRARY_ICON && !flow.name.endsWith("_LOGO", true)) hasAiImage() else hasAiLogo())

    /**
     * Passes the flow name and the brand kit ordinal under the same keys that onCreate reads, with
     * -1 meaning none. The child screen therefore starts in the same context and replaces
     * childContainer with a right-hand transition.
     */
    private fun openChildScreen(screen: Screen) {
        val fragment = screen.create().withArgs(
            "argMediaPickingFlow" to flow.name,
            "argBrandKitContext" to (brandKitContext?.ordinal ?: -1)
        )
        replaceChild(fragment, R.id.childContainer, Transition.RIGHT, true)
    }

    override val screen: Screen = Screen.MEDIA_SOURCE_PICKER
    override val layoutId = R.layout.fragment_media_source_picker
    /**
     * One header row when the AI offer applies, so item positions shift by one.
     */
    override val headerViewCount get() = if (offerAi) 1 else 0

    /**
     * View type -2 is the AI header. Every other type is a source row.
     */
    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<App> =
        if (viewType == -2) AiHeaderViewHolder(v) else ViewHolder(v)

    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        -2 -> if (flow == MediaPickingFlow.LIBRARY_ICON || flow.name.endsWith("_LOGO", true)) R.layout.item_ai_logo_header else R.layout.item_ai_image_header
        else -> R.layout.item_image_source
    }

    override val paginated = false

    /**
     * Taps on PLACEHOLDER rows do nothing. Every other tap is tracked and then routed by source.
     */
    override fun onItemClick(v: View, position: Int) {
        val item = items[position]
        if (item == App.PLACEHOLDER) return

        Analytics.track("Media source clicked", mapOf("flow" to flow.analyticsName, "item" to item.analyticsName))
        when (item) {
            App.CAMERA -> {
                // checkPermissions is given the source ordinal as request code. If it returns
                // false, the flow continues in onRequestPermissionsResult once the user answers.
                val granted = when {
                    // Recording video with online options off also asks for write access to
                    // external storage.
                    flow.isVideo() && disableOnlineOptions -> checkPermissions(
                        item.ordinal, "android.permission.CAMERA", Permission.CAMERA_STORAGE,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    flow.isVideo() -> checkPermissions(item.ordinal, "android.permission.CAMERA", Permission.CAMERA_STORAGE)
                    else -> checkPermissions(item.ordinal, "android.permission.CAMERA")
                }
                if (granted)
                    pickFromSource(item)
            }
            App.MICROPHONE -> {
                if (checkPermissions(
                        item.ordinal, "android.permission.RECORD_AUDIO", Permission.CAMERA_STORAGE_AUDIO,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                )
                    pickFromSource(item)
            }
            App.TRANSITION_FADE -> {
                val inVideoEditor = flow == MediaPickingFlow.EDITOR_VIDEO
                // The activity is closed unless this is the video editor hosted by an
                // EditorActivity that is not a ContainerActivity.
                if (!inVideoEditor || activity !is EditorActivity || activity is ContainerActivity)
                    activity?.finish()
                // The transition type is the item name without its prefix, so TRANSITION_FADE maps
                // to FADE. The event is sent at once in the video editor and after 500 ms
                // elsewhere.
                Event(
                    "cmdTransitionSelected",
                    data = VideoPart.Type.valueOf(item.name.removePrefix("TRANSITION_")),
                    mediaPickingFlow = flow
                ).send(if (inVideoEditor) 0L else 500L)
            }
            else -> {
                // Sources that need storage access first
                if (item == App.GALLERY || item == App.GOOGLE_PHOTOS || item == App.GIF || item == App.DROPBOX ||
                    flow.isVideo() && item == App.YOUTUBE
                ) {
                    // Video with online options off asks for the storage permission set plus write
                    // access. Otherwise the set is chosen by media kind.
                    val b = if (flow.isVideo() && disableOnlineOptions) {
                        checkPermissions(item.ordinal, Permission.CAMERA_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE")
                    } else {
                        checkPermissions(
                            item.ordinal,
                            when {
                                flow.isVideo() -> Permission.CAMERA_STORAGE
                                flow.isAudio() -> Permission.CAMERA_STORAGE_AUDIO
                                else -> Permission.CAMERA_STORAGE_IMAGE
                            }
                        )
                    }

                    // When permission is not yet granted, picking resumes from
                    // onRequestPermissionsResult.
                    if (!b)
                        return
                }
                pickFromSource(item)
            }
        }
    }

    /**
     * Launches the picker for a source. The request codes are 99 for image, 98 for video, 97 for
     * audio, 9005 for SVG and 9006 for GIF. Clipboard uses the item ordinal, but its result is
     * matched by intent action instead.
     */
    private fun pickFromSource(item: App) {
        when (item) {
            App.SVG -> {
                startActivityForResult(fileChooserIntent("image/svg+xml"), 9005)
            }
            App.GIF -> {
                startActivityForResult(fileChooserIntent("image/gif"), 9006)
            }
            App.CAMERA, App.MICROPHONE -> {
                when {
                    flow.isVideo() ->
                        startActivityForResult(VideoProvider.cameraIntent(R.string.record_a_video), 98)
                    // Audio recording starts no activity. An empty-type Media is returned at once.
                    flow.isAudio() ->
                        returnMedia(Media(Media.typeEmpty))
                    else ->
                        startActivityForResult(ImageProvider.cameraIntent(R.string.take_a_photo), 99)
                }
            }
            App.CLIPBOARD -> {
                // Nothing is launched if the fragment has no activity.
                startActivityForResult(UrlFromClipboardActivity.createIntent(
                    activity ?: return,
                    if (flow.isVideo()) R.string.no_valid_video_url_in_clipboard else R.string.no_valid_image_url_in_clipboard
                ), item.ordinal)
            }
            App.THIS -> {
                // These three sources open a picker screen inside childContainer instead of
                // another app.
                openChildScreen(Screen.PLATFORM_PHOTO_PICKER)
            }
            App.FACEBOOK -> {
                openChildScreen(Screen.FACEBOOK_PHOTO_PICKER)
            }
            App.INSTAGRAM -> {
                openChildScreen(Screen.INSTAGRAM_PHOTO_PICKER)
            }
            App.YOUTUBE -> {
                (activity ?: return).pickYouTubeVideo { media ->
                    returnMedia(media)
                }
            }
            // Gallery and Google Drive both use the gallery intent of the provider that matches
            // the flow.
            App.GALLERY, App.GOOGLE_DRIVE -> {
                when {
                    flow.isVideo() -> startActivityForResult(VideoProvider.galleryIntent(R.string.pick_from_gallery), 98)
                    flow.isAudio() -> startActivityForResult(AudioProvider.galleryIntent(R.string.pick_from_gallery), 97)
                    else -> {
                        // For images, addOwnElements is passed on to the gallery intent.
                        startActivityForResult(ImageProvider.galleryIntent(R.string.pick_from_gallery, addOwnElements), 99)
                    }
                }
            }
            else -> {
                // Remaining sources such as Google Photos, OneDrive and Dropbox open their app by
                // package name, with the request code chosen by media kind.
                when {
                    flow.isVideo() -> startActivityForResult(VideoProvider.appIntent(item.packageName), 98)
                    flow.isAudio() -> startActivityForResult(AudioProvider.appIntent(item.packageName), 97)
                    else -> startActivityForResult(ImageProvider.appIntent(item.packageName), 99)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A successful image result becomes an asset Media whose id, URI, size, orientation and
        // flip flags are copied from the provider's image, with EXIF marked as checked.
        if (requestCode == 99 && resultCode == resultOk)
            ImageProvider.handleResult(intent, activity ?: return, R.string.loading) { image ->
                if (image != null) {
                    val media = Media(Media.typeAsset).apply {
                        selected = true
                        assetId = image.id.toString()
                        epochDate = image.epochDate
                        mediaId = image.uri.toString()
                        fileUrl = image.uri.toString()
                        size = Size(image.width, image.height)
                        orientation = image.orientation
                        flippedHorizontally = image.flippedHorizontally
                        flippedVertically = image.flippedVertically
                        checkedExif = true
                    }

                    returnMedia(media)
                } else {
                    // If the provider returns no image but the intent holds a URI and SVG is
                    // allowed, the file is fetched as an SVG instead.
                    if (offerSvgOption && intent != null && intent.data != null) {
                        fetchSvg(intent, fromGalleryPicker = true)
                    } else {
                        // The message depends on the intent action: the camera capture action gets
                        // the generic failure text, and any other source gets the "use another
                        // app" text.
                        toast(if (intent?.action == "android.media.action.IMAGE_CAPTURE") R.string.we_could_not_process_your_request_at_this_time else R.string.please_use_another_app_as_the_source)
                    }
                }
            }
        else if (requestCode == 98 && resultCode == resultOk)
            // Video results also carry a thumbnail URI, and their size and orientation come from
            // the video info.
            VideoProvider.handleResult(intent, activity ?: return, R.string.loading, disableOnlineOptions) { video ->
                if (video != null) {
                    val media = Media(Media.typeAsset).apply {
                        selected = true
                        assetId = video.id.toString()
                        epochDate = video.info.epochDate
                        mediaId = video.uri.toString()
                        fileUrl = video.uri.toString()
                        thumbUrl = video.thumbUri.toString()
                        size = video.info.let { Size(it.width, it.height) }
                        orientation = video.info.orientation
                    }
                    returnMedia(media)
                } else {
                    toast(if (intent?.action == "android.media.action.VIDEO_CAPTURE") R.string.we_could_not_process_your_request_at_this_time else R.string.please_use_another_app_as_the_source)
                }
            }
        else if (requestCode == 97 && resultCode == resultOk)
            // Audio results carry only id, date and URI.
            AudioProvider.handleResult(intent, activity ?: return, R.string.loading, disableOnlineOptions) { audio ->
                if (audio != null) {
                    val media = Media(Media.typeAsset).apply {
                        selected = true
                        assetId = audio.id.toString()
                        epochDate = audio.info.epochDate
                        mediaId = audio.uri.toString()
                        fileUrl = audio.uri.toString()
                    }
                    returnMedia(media)
                } else {
                    toast(R.string.please_use_another_app_as_the_source)
                }
            }
        else if (requestCode == 9005 && isActive) {
            if (resultCode == resultOk && intent?.data != null) {
                fetchSvg(intent)
            } else if (resultCode == resultOk && intent != null) {
                val message = "Failed to create SVG from intent ${intent.toDebugString()}"

                logError(Exception(message))
                toast(R.string.we_could_not_process_your_request_at_this_time)
            } else {
                // A cancelled pick in ADD_EXTRA mode finishes the activity, because the chooser
                // opened by itself with no list shown first.
                if (addType == "ADD_EXTRA")
                    activity?.finish()
            }
        } else if (requestCode == 9006 && resultCode == resultOk && intent != null && isActive) {
            if (intent.data != null) {
                fetchGif(intent)
            } else {
                val message = "Failed to create GIF from intent ${intent.toDebugString()}"

                logError(Exception(message))
                toast(R.string.we_could_not_process_your_request_at_this_time)
            }
        } else if (intent?.action == "action_get_url_from_clipboard" && resultCode == resultOk && isActive) {
            val media = Media(Media.typeOnlineUrl).apply {
                url = intent.dataString
                mediaId = url
            }
            if (flow.isVideo()) {
                // In video flows, a URL with a YouTube id becomes YouTube media, using the id as
                // assetId and mediaId and a thumbnail built from the id. Other URLs stay
                // online-URL media without a thumbnail.
                media.url!!.youTubeVideoId?.let { youTubeVideoId ->
                    media.type = Media.typeYouTubeVideo
                    media.assetId = youTubeVideoId
                    media.mediaId = youTubeVideoId
                    media.thumbUrl = "https://img.youtube.com/vi/$youTubeVideoId/mqdefault.jpg"
                }
            } else {
                // For images the link itself serves as the thumbnail.
                media.thumbUrl = media.url
            }
            returnMedia(media)
        }
    }

    /**
     * The flow must be read first, because the addOwnElements, youTube, transition and GIF flags
     * all depend on it. An audio flow forces those flags to false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (args.containsKey("argMediaPickingFlow"))
            flow = MediaPickingFlow.valueOf(args.getString("argMediaPickingFlow")!!)

        val brandKitContextIndex = args.getInt("argBrandKitContext", -1)
        // -1 or a missing argument gives null. Any other value indexes BrandKitContext.values().
        brandKitContext = if (brandKitContextIndex < 0) null else BrandKitContext.values()[brandKitContextIndex]

        stringIdExtra?.let { addType = it }
        disableOnlineOptions = args.getBoolean("argDisableOnlineOptions")

        addOwnElements = !flow.isAudio() && args.getBoolean("argAddOwnElements")
        automationFlow = args.getBoolean("argAutomationFlow")

        // The AI header is allowed by default when the argument is absent.
        showAi = args.getBoolean("showAi", true)

        if (flow.isVideo() && arguments?.containsKey("argYouTube") == true)
            youTube = requireArguments().getBoolean("argYouTube")

        offerVideoTransitions = !flow.isAudio() && args.getBoolean("argOfferVideoTransitions")

        offerSeparateGifOption = !flow.isAudio() && args.getBoolean("argOfferSeparateGifOption")
    }

    /**
     * The source list comes from getCache and is not refreshed from the network first.
     */
    override val doInitialRefreshFromNetwork = false

    /**
     * The order of this list is the row order. Each entry stays only if isSourceEnabled accepts it
     * for the current flags.
     */
    override fun getCache(): List<App> {
        return listOf(
            App.TRANSITION_FADE, App.SVG, App.GIF, App.CAMERA, App.MICROPHONE, App.GALLERY, App.CLIPBOARD,
            App.YOUTUBE, App.GOOGLE_PHOTOS, App.GOOGLE_DRIVE, App.ONEDRIVE, App.DROPBOX
        ).filter { isSourceEnabled(it, this) }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Runs only on first creation, so a restored fragment does not relaunch the chooser. It
        // opens the GIF chooser for video and the SVG chooser otherwise, without a permission
        // check.
        if (savedInstanceState == null) {
            if (addType == "ADD_EXTRA") {
                val item = if (flow.isVideo()) App.GIF else App.SVG
                pickFromSource(item)
            }
        }
    }

    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        // The list is reloaded after a pro unlock, since the header's icon and label depend on
        // isPremium.
        if (event.command == "cmdNotifyProUnlocked")
            reloadItems()
        else if (event.command == "cmdAiImageRequested" && event.number == activity?.hashCode() && event.mediaPickingFlow == flow)
            AiImageDialog(this, event.flag == true).show()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This SD-card message is shown for any denial when online options are off, in addition to
        // the per-source handling below.
        if (disableOnlineOptions && grantResults.denied) {
            toast(getFormattedString(when {
                flow.isVideo() -> R.string.s_needs_this_permission_for_you_to_access_videos_from_your_sd_card
                flow.isAudio() -> R.string.s_needs_this_permission_for_you_to_access_audio_files_from_your_sd_card
                else -> R.string.s_needs_this_permission_for_you_to_access_images_from_your_sd_card
            }, string(R.string.app_name_full)))
        }

        // The request code is the ordinal of the source that asked for the permissions
        val item = try {
            App.values()[requestCode]
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            log(Log.ERROR, e)
            activity?.handleError(error = e)
            null
        }

        when (item) {
            null -> {}
            App.GALLERY, App.GIF, App.GOOGLE_PHOTOS -> {
                if (grantResults.denied) {
                    toast(getFormattedString(when {
                        flow.isVideo() && item != App.GIF -> R.string.s_needs_this_permission_for_you_to_access_videos_from_your_sd_card
                        flow.isAudio() -> R.string.s_needs_this_permission_for_you_to_access_audio_files_from_your_sd_card
                        else -> R.string.s_needs_this_permission_for_you_to_access_images_from_your_sd_card
                    }, string(R.string.app_name_full)))

                    // Even after a denial the pick is attempted, except in video flows with online
                    // options off.
                    if (!flow.isVideo() || !disableOnlineOptions)
                        pickFromSource(item)
                } else if (grantResults.isNotEmpty()) {
                    pickFromSource(item)
                }
            }
            App.CAMERA -> {
                if (grantResults.denied) {
                    if (!flow.isVideo()) {
                        toast(R.string.please_accept_all_the_requested_permissions_to_continue)
                        return
                    }
                    // Video recording continues when the camera permission itself was granted (0)
                    // even if storage was denied. If CAMERA is not in the array, indexOf gives -1,
                    // getOrNull gives null and the user is asked to accept.
                    if (grantResults.getOrNull(permissions.indexOf("android.permission.CAMERA")) != 0) {
                        toast(R.string.please_accept_all_the_requested_permissions_to_continue)
                        return
                    }
                }
                pickFromSource(item)
            }
            App.MICROPHONE -> {
                if (grantResults.denied) {
                    toast(R.string.please_accept_all_the_requested_permissions_to_continue)
                } else {
                    pickFromSource(item)
                }
            }
            else -> {
                // Denials for other sources show a message naming the app and the source title.
                // Dropbox has its own image message, and other image-flow denials show nothing.
                if (grantResults.denied && flow.isVideo()) {
                    toast(getFormattedString(R.string.s1_needs_this_permission_for_you_to_access_videos_from_s2, string(R.string.app_name_full), item.title))
                } else if (grantResults.denied && flow.isAudio()) {
                    toast(getFormattedString(R.string.s1_needs_this_permission_for_you_to_access_audio_files_from_s2, string(R.string.app_name_full), item.title))
                } else if (grantResults.denied && item == App.DROPBOX) {
                    toast(getFormattedString(R.string.s_needs_this_permission_for_you_to_access_images_from_dropbox, string(R.string.app_name_full)))
                } else if (grantResults.isNotEmpty()) {
                    pickFromSource(item)
                }
            }
        }
    }

    /**
     * Final step for every picked media. inEditor is read once, before the activity may be
     * finished.
     */
    internal fun returnMedia(media: Media) {
        val isInEditor = inEditor

        // The audio editor switches the parent pager to the audio parts page before the event is
        // sent.
        if (flow == MediaPickingFlow.EDITOR_AUDIO)
            getParentPager()?.showPage(Screen.AUDIO_PARTS)

        // Same rule as for transitions: only an EditorActivity that is not a ContainerActivity
        // stays open, and only in editor flows.
        if (!isInEditor || activity !is EditorActivity || activity is ContainerActivity)
            activity?.finish()

        // The event carries stringIdExtra, the brand kit context, the flow and addOwnElements as
        // flag. It is sent immediately in editor flows and after 500 ms otherwise.
        Event(
            "cmdMediaSelected", stringIdExtra, data = brandKitContext, media = media, mediaPickingFlow = flow,
            flag = addOwnElements
        ).send(if (isInEditor) 0L else 500L)
    }

    /**
     * Shows progress and copies the picked file into a temp file through fetchFile, which hands
     * the result to returnMedia or runs the failure toast. Without a temp file, the toast is shown
     * only while the fragment is attached.
     */
    private fun fetchGif(intent: Intent) {
        showProgress(R.string.loading)
        val file = tempFile()
        if (file != null) {
            fetchFile(intent, file, true, onFetched = { media -> (this as MediaSourcePicker).returnMedia(media) }) {
                toast(R.string.we_could_not_process_your_request_at_this_time)
            }
        } else if (isAdded) {
            toast(R.string.we_could_not_process_your_request_at_this_time)
        }
    }

    /**
     * Works like fetchGif. When called as the gallery fallback, failures suggest using another app
     * instead of the generic message.
     */
    private fun fetchSvg(intent: Intent, fromGalleryPicker: Boolean = false) {
        showProgress(R.string.loading)
        val file = tempFile()
        if (file != null) {
            fetchFile(intent, file, true, onFetched = { media -> (this as MediaSourcePicker).returnMedia(media) }) {
                toast(if (fromGalleryPicker) R.string.please_use_another_app_as_the_source else R.string.we_could_not_process_your_request_at_this_time)
            }
        } else if (isAdded) {
            toast(if (fromGalleryPicker) R.string.please_use_another_app_as_the_source else R.string.we_could_not_process_your_request_at_this_time)
        }
    }

    /**
     * SVG is offered for own elements and for library logo or icon flows. In automation flows
     * automationSupportsSvg must also be true. isSourceEnabled and the image-result fallback both
     * use this check.
     */
    val offerSvgOption: Boolean
        get() = (addOwnElements || flow == MediaPickingFlow.LIBRARY_LOGO || flow == MediaPickingFlow.LIBRARY_ICON) &&
                (!automationFlow || automationSupportsSvg())
}
