/*
 * Builds the home "tools" screen, which shows a card for each tool the build supports and turns
 * taps into analytics events followed by a picker, dialog, convert screen or command event. The
 * video-editor path passes the fragment's hashCode as an id through the options dialog and media
 * pickers. It then matches results that come back over the event bus against that same value, so
 * events meant for other screens are ignored. The fragment is also a PdfEditingEntryPoint, so each
 * lifecycle callback is forwarded explicitly to both supertypes.
 */
package com.dorderio.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.DrawerItem
import com.dorderio.app.EventSender
import com.dorderio.app.Screen
import com.dorderio.app.SingletonMapFactory
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.activity.VideoPickerActivity
import com.dorderio.app.fragments.tour.PdfEditingEntryPoint
import com.dorderio.app.model.Event
import com.dorderio.app.model.LibraryItem
import com.dorderio.app.model.VideoPart
import com.dorderio.app.model.VideoProject
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.MicroApp
import com.dorderio.app.utilities.getMicroApp
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.hasBackgroundRemover
import com.dorderio.app.utilities.hasConverter
import com.dorderio.app.utilities.hasPdfEditor
import com.dorderio.app.utilities.hasVideoEditor
import com.dorderio.app.utilities.isPdfEditor
import com.dorderio.app.utilities.openApp
import com.dorderio.app.utilities.ActivityLauncher
import com.dorderio.core.activity.DrawerActivity
import com.dorderio.core.base.getDimenPx
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.setInsetsPadding
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.analyticsName
import com.dorderio.core.util.launchOn
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.setPaddingBottom
import com.dorderio.core.util.setTextRes
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withId
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch

class HomeTools : ScreenFragment(), PdfEditingEntryPoint {
    override val screen = Screen.HOME_TOOLS
    override val via = "home"
    /**
     * Mutable state that PdfEditingEntryPoint reads and writes during its file-request and
     * PDF-editing flow; this class only declares it.
     */
    override var scheduledFormat: ConvertToPdfService.Format? = null
    override var clickedViewId: Int? = null
    override var requestFileOnResume = false
    override var requestingPdfForEditing = false
    override var requestingAnyFile = false
    /**
     * Gives the interface's default methods this fragment as their host.
     */
    override val hostFragment: HomeTools get() = this
    override val showBrandingInsteadOfTitle: Boolean get() = false

    /**
     * Each view is looked up lazily by id from the layout, so it can only be read once the view
     * has been created.
     */
    private val tvSectionTitle by LazyViewBinder<View>(this, R.id.tvSectionTitle)
    private val cvEditPdf by LazyViewBinder<View>(this, R.id.cvEditPdf)
    private val cvRemoveBackground by LazyViewBinder<View>(this, R.id.cvRemoveBackground)
    private val cvVideoEditor by LazyViewBinder<View>(this, R.id.cvVideoEditor)
    private val cvConvertFiles by LazyViewBinder<View>(this, R.id.cvConvertFiles)
    private val cvSplitPdf by LazyViewBinder<View>(this, R.id.cvSplitPdf)
    private val cvMergePdf by LazyViewBinder<View>(this, R.id.cvMergePdf)
    private val llContent by LazyViewBinder<View>(this, R.id.llContent)
    private val bSeeAll by LazyViewBinder<View>(this, R.id.bSeeAll)
    private val bAppsSeeAll by LazyViewBinder<View>(this, R.id.bAppsSeeAll)
    private val bGetPdfEditor by LazyViewBinder<TextView>(this, R.id.bGetPdfEditor)
    private val bGetCommunicatorAi by LazyViewBinder<TextView>(this, R.id.bGetCommunicatorAi)
    private val bGetBookCover by LazyViewBinder<TextView>(this, R.id.bGetBookCover)

    override val layoutId get() = R.layout.fragment_home_tools

    /**
     * initPdfEditing runs before any listeners are set. Each tool card gets its click handler only
     * when its feature check passes and is hidden otherwise, so a hidden card never has a
     * listener.
     */
    override fun onCreateView(state: Bundle?) {
        initPdfEditing()

        tvSectionTitle.isVisible = false
        bSeeAll.isVisible = false

        if (hasPdfEditor()) {
            cvEditPdf.setOnClickListener(::onPdfEditorClick)
        } else {
            cvEditPdf.isVisible = false
        }

        if (hasBackgroundRemover()) {
            cvRemoveBackground.setOnClickListener(::onRemoveBackgroundClick)
        } else {
            cvRemoveBackground.isVisible = false
        }

        if (hasVideoEditor()) {
            cvVideoEditor.setOnClickListener(::onVideoEditorClick)
        } else {
            cvVideoEditor.isVisible = false
        }

        // A single converter check controls three cards together: convert, split and merge.
        if (hasConverter()) {
            cvConvertFiles.setOnClickListener(HomeToolsClickListener())
            cvSplitPdf.setOnClickListener(::onSplitPdfClick)
            cvMergePdf.setOnClickListener(::onMergePdfClick)
        } else {
            cvConvertFiles.isVisible = false
            cvSplitPdf.isVisible = false
            cvMergePdf.isVisible = false
        }

        bAppsSeeAll.isVisible = false

        // setAppAction is a suspend function, so the three promotion buttons are set up inside a
        // coroutine tied to the fragment's lifecycle rather than directly in this method.
        lifecycleScope.launchOn {
            setAppAction(bGetPdfEditor, App.PDF_EDITOR, isPdfEditor())
            setAppAction(bGetCommunicatorAi, App.COMMUNICATOR_AI, false)
            // The book-cover promotion is hidden only when the current micro-app is WATT, in the
            // same way the PDF editor button is hidden inside the PDF editor.
            setAppAction(bGetBookCover, App.WATT, getMicroApp() == MicroApp.WATT)
        }

        // Only a DrawerActivity host adds the bottom_navigation_height dimension to the existing
        // bottom padding; inset padding is applied afterwards in either case.
        if (activity is DrawerActivity) {
            llContent.setPaddingBottom(
                llContent.paddingBottom + getDimenPx(R.dimen.bottom_navigation_height)
            )
        }

        llContent.setInsetsPadding()
    }

    /**
     * Both supertypes declare onCreate, so Kotlin needs an explicit super<...> call for each one;
     * the ScreenFragment call runs first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<ScreenFragment>.onCreate(savedInstanceState)
        super<PdfEditingEntryPoint>.onCreate(savedInstanceState)
    }

    override fun onEventMainThread(event: Event) {
        super<PdfEditingEntryPoint>.onEventMainThread(event)
        when (event.command) {
            "cmdExecuteAction" -> if (event.intValue == hashCode()) {
                when (event.element as? VideoPart.Type) {
                    VideoPart.Type.VIDEO -> {
                        // The "item" extra carries hashCode() as a string; the picker's result
                        // event returns it in stringValue, and the two branches below check it.
                        newIntent<VideoPickerActivity>(
                            "argMediaPickingFlow" to "VIDEO",
                            "argDisableOnlineOptions" to true,
                            "argOfferSeparateGifOption" to true,
                            "item" to hashCode().toString()
                        )?.let { startActivity(it) }
                    }
                    VideoPart.Type.IMAGE -> {
                        newIntent<PhotoPickerActivity>(
                            "argMediaPickingFlow" to "IMAGE_FOR_VIDEO",
                            "argOfferSeparateGifOption" to true,
                            "item" to hashCode().toString()
                        )?.let { startActivity(it) }
                    }
                    VideoPart.Type.BLANK -> {
                        // Returns before launching if the fragment has no activity, because
                        // createBlank needs a context.
                        val context = activity ?: return
                        // The order inside the coroutine is: create the blank project, post the
                        // main drawer item, then start the editor activity for the new project.
                        lifecycleScope.launch {
                            val project = VideoProject.createBlank(context)
                            postDrawerItem()
                            openVideoProject(project)
                        }
                    }
                    else -> Unit
                }
            }
            "cmdBrandKitElementSelected" -> if (
                event.mediaPickingFlow.let { it == MediaPickingFlow.VIDEO || it == MediaPickingFlow.IMAGE_FOR_VIDEO } &&
                event.stringValue == hashCode().toString() &&
                (event.element as? LibraryItem)?.toMedia()?.url != null
            ) {
                // stringValue is cleared before the event is sent again, so the tag check above
                // fails if this handler receives it a second time. This stops it from re-sending
                // in a loop.
                event.stringValue = null
                postDrawerItem()
                // The handled event is sent again by calling send with 1000L, after the main
                // drawer item has been posted.
                event.send(1000L)
            }
            "cmdMediaSelected" -> if (
                event.mediaPickingFlow.let { it == MediaPickingFlow.VIDEO || it == MediaPickingFlow.IMAGE_FOR_VIDEO } &&
                event.stringValue == hashCode().toString()
            ) {
                event.stringValue = null
                postDrawerItem()
                event.send(1000L)
            }
        }
    }

    /**
     * Both supertypes save their state into the same Bundle, ScreenFragment first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super<ScreenFragment>.onSaveInstanceState(outState)
        super<PdfEditingEntryPoint>.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super<ScreenFragment>.onResume()
        super<PdfEditingEntryPoint>.onResume()
        // The title is set again on every resume, built from the s_tools format and the full app
        // name.
        activity?.run {
            title = getFormattedString(R.string.s_tools, getString2(R.string.app_name_full))
        }
    }

    /**
     * Permission results go to both supertypes, so the PDF-editing flow sees the ones it
     * requested.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super<ScreenFragment>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super<PdfEditingEntryPoint>.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Posts the main drawer item to the default EventBus before a video flow continues.
     */
    private fun postDrawerItem() {
        EventBus.getDefault().post(DrawerItem.mainItem())
    }

    /**
     * With an annotator, the PDF-editing UI is shown on this screen; without one, a
     * cmdShowPdfImportOptions command is sent instead.
     */
    private fun onPdfEditorClick(ignore: View) {
        Analytics.logEvent("Tool click", SingletonMapFactory.of("item", "pdf_editor"))
        val hasAnnotator = hasAnnotator()
        if (hasAnnotator) {
            setPdfEditingVisible(true)
        } else {
            EventSender.logEvent("cmdShowPdfImportOptions")
        }
    }

    private fun onRemoveBackgroundClick(ignore: View) {
        Analytics.logEvent("Tool click", SingletonMapFactory.of("item", "remove_background"))
        // Analytics is already logged at this point, so a missing toolbar activity drops the tap
        // silently.
        val activity = toolbarActivity ?: return
        activity.startActivity(
            activity.newIntent<PhotoPickerActivity>(
                "argMediaPickingFlow" to "REMOVE_BACKGROUND",
                "argShowHint" to true
            )
        )
    }

    private fun onVideoEditorClick(ignore: View) {
        Analytics.logEvent("Tool click", SingletonMapFactory.of("item", "video_editor"))
        // The dialog id is hashCode(), which onEventMainThread later compares with the event's
        // intValue.
        toolbarActivity?.showDialog(
            DialogScreen.VIDEO_PART_OPTIONS.create().withId(hashCode().toLong())
        )
    }

    companion object {
        /**
         * Being static, this handler needs no fragment instance; it only logs and sends
         * cmdShowConvertScreen.
         */
        @JvmStatic
        fun onConvertFileViewClick(ignore: View) {
            Analytics.logEvent("Tool click", SingletonMapFactory.of("item", "convert_file"))
            EventSender.logEvent("cmdShowConvertScreen")
        }
    }

    /**
     * Split and merge differ only in argAction. Both replace the container with the convert screen
     * in create-flow mode and add it to the back stack.
     */
    private fun onSplitPdfClick(ignore: View) {
        Analytics.logEvent("Tool click", SingletonMapFactory.of("item", "split_pdf"))
        (toolbarActivity ?: return).replaceScreen(
            DrawerItem.CONVERT.screen.create().withArgs(
                "argCreateFlow" to true,
                "argAction" to "SPLIT_PDF"
            ),
            R.id.container,
            addToBackStack = true
        )
    }

    private fun onMergePdfClick(ignore: View) {
        Analytics.logEvent("Tool click", SingletonMapFactory.of("item", "merge_pdf"))
        (toolbarActivity ?: return).replaceScreen(
            DrawerItem.CONVERT.screen.create().withArgs(
                "argCreateFlow" to true,
                "argAction" to "MERGE_PDF"
            ),
            R.id.container,
            addToBackStack = true
        )
    }

    /**
     * If ActivityLauncher returns no intent, nothing is started. Otherwise the optional modify
     * lambda can adjust the intent before it is started for result with request code 9100.
     */
    private fun openVideoProject(
        project: VideoProject,
        modify: (Intent.() -> Unit)? = null
    ) {
        ActivityLauncher.createIntent(
            this,
            "argProjectId" to project.projectId
        )?.let { intent ->
            modify?.invoke(intent)
            startActivityForResult(intent, 9100)
        }
    }

    /**
     * Does nothing beyond the analytics log when the fragment has no activity.
     */
    private fun onAppClick(app: App, v: View) {
        Analytics.logEvent("App click", SingletonMapFactory.of("item", app.analyticsName))

        activity?.run {
            openApp(app, source = "home screen")
        }
    }

    /**
     * sameApp hides the button and attaches no listener. Otherwise the label is chosen by an
     * install check on the app's package: for example, an installed PDF editor shows
     * R.string.open, and a missing one shows R.string.get.
     */
    private suspend fun setAppAction(textView: TextView, app: App, sameApp: Boolean) {
        if (sameApp) {
            textView.isVisible = false
        } else {
            textView.setOnClickListener { onAppClick(app, it) }
            val action = if (App.isInstalled(app.packageName, textView.context)) R.string.open else R.string.get
            textView.setTextRes(action)
        }
    }
}
