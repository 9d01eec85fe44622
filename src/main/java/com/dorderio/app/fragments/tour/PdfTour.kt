/*
 * A tour page fragment that lets the user pick a file and opens it as a PDF or hands it to
 * ConvertToPdfService. When PDF import is available and the page stands alone, it wires import
 * buttons, each tied to a target format. Otherwise it restores two agreement checkboxes from
 * preferences. A button click records its id and format, checks storage read permission, then
 * shows a file picker tagged with this fragment's hash code. The picked file returns as a
 * "cmdFileSelected" event, and a click held back for permission is replayed after the grant, at
 * once or on the next onResume.
 */
package com.dorderio.app.fragments.tour

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.dorderio.app.Screen
import com.dorderio.app.activity.ButtonActionListener
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.fragments.editor.CheckChangeListener
import com.dorderio.app.model.BrandKitImage
import com.dorderio.app.model.Event
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.convertAndOpenDocument
import com.dorderio.app.utilities.isImportBlocked
import com.dorderio.app.utilities.isSignedIn
import com.dorderio.app.utilities.isPdfImportAvailable
import com.dorderio.app.utilities.isPro
import com.dorderio.app.utilities.openPdf
import com.dorderio.app.utilities.pdfToolsEnabled
import com.dorderio.app.utilities.prefs
import com.dorderio.app.utilities.test.importPdf
import com.dorderio.app.utilities.useMedia
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getBoolean
import com.dorderio.core.util.isActive
import com.dorderio.core.base.setVisible
import com.dorderio.core.fragment.TourPage
import com.dorderio.core.util.anyDenied
import com.dorderio.core.util.startActivitySafely
import com.dorderio.core.util.toExtension
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.dorderio.wattpadcovers.R
import com.dorderio.core.util.intentFor
import com.dorderio.app.DialogScreen
import com.dorderio.core.util.withArgs
import com.dorderio.core.util.withId
import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PdfTour : TourPage() {
    companion object {
        const val NONE = 0
        /**
         * Matches the permission request made in permissionWrapper to its result in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PERMISSIONS_FOR_READ = 5002

        fun sendEditRequestEvent(imageFormat: ConvertToPdfService.Format?) {
            // A null format reports "edit_pdf"; any other format reports "edit_" followed by its
            // toExtension value.
            val extension = if (imageFormat != null) imageFormat.toExtension() else "pdf"
            Analytics.sendEvent("Request file for", mapOf("action" to "edit_" + extension))
        }
    }

    override val screen get() = Screen.TOUR_PDF

    override val name: String get() = "PDF"

    /**
     * Set on every import click and read only when "cmdFileSelected" arrives, so it always
     * reflects the last button pressed; null means the picked file is opened rather than sent to
     * ConvertToPdfService.
     */
    private var importFormat: ConvertToPdfService.Format? = null

    /**
     * Holds views of the current layout, so onDestroyView clears it to keep no views from a
     * destroyed hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Id of the button whose click waits on the read permission; it is replayed through
     * callOnClick once permission is granted.
     */
    private var pendingClickId: Int? = null
    /**
     * Set when permission is granted while the activity is not running; onResume consumes it and
     * resets it every time.
     */
    var permissionGranted = false

    @SuppressLint("SetTextI18n")
    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        requireView().setVisible()

        if (isPdfImportAvailable() && tabPosition == NONE) {
            val pageImport = findCachedView(R.id.bImport)

            (pageImport as Button).setOnClickListener(ButtonActionListener(24))

            (findCachedView(R.id.bImportPdf) as Button).setupImportButton(null)
            (findCachedView(R.id.bImportAi) as Button).setupImportButton(ConvertToPdfService.Format.AI)
            (findCachedView(R.id.bImportDoc) as Button).setupImportButton(ConvertToPdfService.Format.DOC)
            (findCachedView(R.id.bImportPpt) as Button).setupImportButton(ConvertToPdfService.Format.PPT)
            (findCachedView(R.id.bImportPng) as Button).setupImportButton(ConvertToPdfService.Format.PNG)
            (findCachedView(R.id.bImportJpg) as Button).setupImportButton(ConvertToPdfService.Format.JPG)
            (findCachedView(R.id.bImportDocx) as Button).setupImportButton(ConvertToPdfService.Format.DOCX)
            (findCachedView(R.id.bImportPptx) as Button).setupImportButton(ConvertToPdfService.Format.PPTX)
        } else {
            // Safe casts leave null when the layout lacks a checkbox, and every later use of both
            // boxes is null-guarded.
            val agree = view?.findViewById<View>(R.id.cbTerms) as? CompoundButton
            val agreeWithRequirements = view?.findViewById<View>(R.id.cbConfirmedAllRights) as? CompoundButton

            importPdf.checkBox.confirmTerms.set(agree)
            importPdf.checkBox.confirmAllFontRights.set(agreeWithRequirements)

            // Pro or signed-out users do not see the boxes, but their state and listeners are
            // still set below.
            if (isPro || !isSignedIn) {
                agree?.visibility = View.GONE
                agreeWithRequirements?.visibility = View.GONE
            }

            if (agree != null && prefs.getBoolean("prefsKeyAcceptedPdfTerms"))
                agree.isChecked = true

            if (agreeWithRequirements != null && prefs.getBoolean("prefsKeyHasAllFuturePdfFontsRights")) {
                agreeWithRequirements.isChecked = true
                // The longer rights text appears only when the terms box was restored as checked
                // just above.
                if (agree?.isChecked == true)
                    agreeWithRequirements.setText(R.string.i_have_the_rights_to_use_all_fonts_in_all_pdf_files_etc)
            }

            // Listeners are attached after the checked state is restored, so restoring it does not
            // fire them.
            agree?.setOnCheckedChangeListener(CheckChangeListener(1))
            agreeWithRequirements?.setOnCheckedChangeListener(CheckChangeListener(2))
        }
    }

    @SuppressLint("SetTextI18n")
    fun Button.setupImportButton(imageFormat: ConvertToPdfService.Format?) {
        if (isActive)
            setTextColor(accentColor)

        // For example, a DOC button whose format is not supported while pdfToolsEnabled is false
        // gets false here, so its click clears importFormat and the picker offers only
        // application/pdf. A null format or blocked import also gives false.
        val convertToPdf = if (imageFormat != null && !isImportBlocked()) {
            if (!imageFormat.isSupported)
                pdfToolsEnabled
            else
                true
        } else false

        setOnClickListener {
            // Recorded before the permission check so a click held back for permission can be
            // replayed on this exact button.
            pendingClickId = id
            importFormat = if (convertToPdf) imageFormat else null
            // The analytics event and the picker run only once reading is allowed, so a denied
            // request sends no event.
            permissionWrapper(REQUEST_CODE_PERMISSIONS_FOR_READ) {
                sendEditRequestEvent(imageFormat)
                // The picked file comes back as "cmdFileSelected" for this page
                toolbarActivity?.showDialog(DialogScreen.FILE_PICKER.create().withId(this@PdfTour.hashCode().toLong())
                    .withArgs("text" to if (importFormat == null) "application/pdf" else "*/*"))
            }
        }
    }

    private var highlightAnimator: ObjectAnimator? = null

    /** The tab of the tour that shows this page, [NONE] when it stands alone. */
    private val tabPosition: Int
        get() = arguments?.getInt("argTabPosition", NONE) ?: NONE

    /** Runs [block] once the files can be read; else asks for that, and the click is replayed when granted. */
    private fun permissionWrapper(requestCode: Int, block: () -> Unit) {
        // Without a context neither the block runs nor a request is made, though pendingClickId is
        // already set.
        val context = context ?: return
        // Otherwise the request's outcome arrives in onRequestPermissionsResult under the given
        // request code.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            block()
        else
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), requestCode)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Non-null lookups are stored, so later calls skip findViewById; a missing view is not cached
     * and is searched for again next time.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View?>(id)?.also { viewCache.put(id, it) }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdNotifyProUnlocked" -> {
                (findCachedView(R.id.tvDisclaimer) as TextView?)?.visibility = View.GONE
                (findCachedView(R.id.tvTitle) as TextView?)?.setText(R.string.annotate_and_sign_or_edit_everything_in_your_documents)
            }
            "cmdHighlightPdfTermsCheckBox" -> {
                (findCachedView(R.id.cbTerms) as CheckBox?)?.let { checkBox ->
                    highlightAnimator?.cancel()

                    // Cancelling can stop the box mid-scale, so it is reset before the new pulse
                    // starts from normal size.
                    checkBox.scaleX = 1f
                    checkBox.scaleY = 1f

                    highlightAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        checkBox,
                        PropertyValuesHolder.ofFloat("scaleX", 1.20f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.20f)
                    ).apply {
                        // Grows to 1.2 over 200 ms, then repeats once in reverse, ending at normal
                        // size after 400 ms.
                        duration = 200L
                        repeatCount = 1
                        repeatMode = ObjectAnimator.REVERSE
                        start()
                    }
                }
            }
            "cmdFileSelected" -> {
                // Only handles results for the picker this fragment opened, which was tagged with
                // its hash code.
                if (event.destinationId == hashCode()) {
                    val uri = event.data as Uri

                    // Conversion is chosen by the format of the last button clicked, not by the
                    // picked file.
                    val imageFormat = importFormat

                    if (imageFormat != null) {
                        Analytics.sendEvent(
                            "Open file",
                            mapOf(
                                "via" to "import_screen",
                                "extension" to imageFormat.toString()
                            )
                        )

                        activity?.let { activity ->
                            val intent = activity.intentFor<ConvertToPdfService>("index" to imageFormat.ordinal).setData(uri)
                            activity.startActivitySafely(intent)
                        }
                    } else {
                        // Without a format the file is converted and opened when import is
                        // available, and the extension is reported from the callback; otherwise it
                        // opens directly as a PDF.
                        if (isPdfImportAvailable()) {
                            convertAndOpenDocument(uri, "import_screen") { extension ->
                                Analytics.sendEvent(
                                    "Open file",
                                    mapOf(
                                        "via" to "import_screen",
                                        "extension" to extension
                                    )
                                )
                            }
                        } else {
                            toolbarActivity?.openPdf(uri, "import_screen", false) {}
                        }
                    }
                }
            }
            "cmdBrandKitElementSelected" -> {
                if (event.destinationFlow == MediaPickingFlow.CONVERT_IMAGE) {
                    // Data that is not a BrandKitImage ends the whole handler.
                    val element = event.data as? BrandKitImage ?: return
                    useMedia(element.toMedia())
                }
            }
            "cmdMediaSelected" -> {
                if (event.destinationFlow == MediaPickingFlow.CONVERT_IMAGE) {
                    // Throws if a media event arrives without a medium.
                    useMedia(event.medium!!)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS_FOR_READ -> {
                // A denial shows a toast and keeps pendingClickId; an empty result, as from an
                // interrupted request, does nothing.
                if (grantResults.anyDenied) {
                    toast(R.string.request_cancelled)
                } else if (grantResults.isNotEmpty()) {
                    // A running activity replays the click now; otherwise the replay waits for
                    // onResume. The view is looked up directly, not through the cache.
                    if (toolbarActivity?.isRunning() == true)
                        pendingClickId?.let { id ->
                            pendingClickId = null
                            view?.findViewById<View?>(id)?.callOnClick()
                        }
                    else
                        permissionGranted = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Only a grant recorded while the activity was not running leads to a replay here; the
        // flag is reset afterwards so a stale grant never replays later.
        if (permissionGranted)
            pendingClickId?.let { id ->
                view?.findViewById<View?>(id)?.callOnClick()
                pendingClickId = null
            }
        permissionGranted = false
    }
}
