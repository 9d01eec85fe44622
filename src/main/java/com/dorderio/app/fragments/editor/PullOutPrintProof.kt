/*
 * Shows the print-proof step in a pull-out panel. It starts a PDF proof check, follows its outcome
 * through events, and lets the user continue only after reviewing the proof and ticking both
 * checkboxes. The nullable success flag drives the screen: null means pending, false means failed
 * and true means ready. onEventMainThread sets that flag from download events, and updateUi
 * redraws the status row, action button and checkbox enablement from it. The review state, result,
 * URL, item path and status survive recreation through onSaveInstanceState and onCreate. Content
 * height changes are posted so the surrounding picker can resize.
 */
package com.dorderio.app.fragments.editor

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorderio.app.Screen
import com.dorderio.app.AppConfig as Urls
import com.dorderio.app.activity.WebContainerActivity
import com.dorderio.app.model.DesignUpdater
import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.PrintOrder
import com.dorderio.app.model.AppInfo
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.pdfProcessingEnabled
import com.dorderio.app.utilities.pdfProcessingRestricted
import com.dorderio.app.utilities.printProofsOnServer
import com.dorderio.core.base.colorOf
import com.dorderio.core.base.formatString
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.runningActivities
import com.dorderio.core.base.stringOf
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.SelectableLinkMovementMethod
import com.dorderio.core.util.applyVisibility
import com.dorderio.core.util.checkPermissions
import com.dorderio.core.util.fromHtml
import com.dorderio.core.util.getObject as getJson
import com.dorderio.core.util.permissionsGranted
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.isUrl
import com.dorderio.core.util.onLaidOut
import com.dorderio.core.util.putJson
import com.dorderio.core.util.applyTint as tintImage
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import android.widget.CheckBox
import android.widget.ImageView
import com.dorderio.wattpadcovers.R

class PullOutPrintProof : ScreenFragment() {
    override val screen = Screen.PULL_OUT_PRINT_PROOF

    override val layoutId: Int
        get() = R.layout.fragment_pull_out_print_proof

    /**
     * Read from arguments in onCreate; only its id and product are used, to match download events
     * and to decide in-app processing.
     */
    private lateinit var order: PrintOrder
    /**
     * Passed as the flag of cmdCheckProof, nothing else reads it.
     */
    private var mirrorEdges = false
    /**
     * Last height posted with cmdSetPullOutPickerHeight; starts at 0, so the first non-zero
     * measurement is always posted.
     */
    private var contentHeight = 0

    /**
     * Tri-state result: null pending, false failed, true proof available.
     */
    private var success: Boolean? = null
    /**
     * Set once the proof is treated as opened; Continue pulses the action button until this is
     * true.
     */
    private var reviewed = false
    /**
     * Proof URL from the latest success or failure event; sent with check, open and approval
     * events.
     */
    private var urlString: String? = null
    /**
     * Path from the success event; reviewed is only ever set while it is non-null.
     */
    private var item: String? = null
    /**
     * Latest progress or failure details; supplies the pending message and the contact-support
     * decision.
     */
    private var status: DesignUpdater? = null

    /**
     * Running pulse animators keyed by view id, so a repeated pulse on the same view can cancel
     * the previous one.
     */
    private val animators = SparseArray<Animator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        order = arguments?.getJson("argPrintOrder", PrintOrderTypeToken()) ?: PrintOrder()
        mirrorEdges = arguments?.getBoolean("argPrintMirrorEdges") == true

        // Missing state means a fresh screen, so reviewed starts false.
        reviewed = savedInstanceState?.getBoolean(REVIEWED) == true
        // Bundle.getBoolean would return false for a missing key and turn pending into failed, so
        // the saved value is only used when the key exists.
        success = savedInstanceState.takeIf { it?.containsKey(SUCCESS) == true }?.getBoolean(SUCCESS) ?: success
        urlString = savedInstanceState?.getString("argUrlString")
        item = savedInstanceState?.getString("item")
        status = savedInstanceState?.getJson(STATUS, PrintStatusTypeToken())
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // Briefly enlarges the button to draw attention to it
        fun Button.pulse() {
            // Inside run, scaleX and scaleY resolve to the button, so the old animation is stopped
            // and the button reset to normal size before a new pulse starts.
            animators[id]?.run {
                cancel()
                scaleX = 1f
                scaleY = 1f
            }
            ObjectAnimator
                .ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f))
                .apply {
                    duration = 200L
                    // With one reverse repeat, the view grows to 1.2x over 200 ms and shrinks back
                    // over another 200 ms.
                    repeatCount = 1
                    repeatMode = ValueAnimator.REVERSE
                    animators.put(id, this)
                }
                .start()
        }

        // Falls back to 3 for both numbers, so without arguments it reads as step 3 of 3.
        requireView().findViewById<TextView>(R.id.tvStep).text =
            formatString(R.string.step_d1_of_d2, arguments?.getInt("argPrintStepCurrent", 3) ?: 3, arguments?.getInt("argPrintStepTotal", 3) ?: 3)

        requireView().findViewById<TextView>(R.id.tvTerms).run {
            text = formatString(R.string.i_agree_to_the_s_terms_of_use, "${Urls.baseUrl()}legal/print-order-terms/?app=1").fromHtml()
            // Links in the terms text are made clickable through SelectableLinkMovementMethod,
            // parameterised with WebContainerActivity.
            SelectableLinkMovementMethod.apply<WebContainerActivity>(this@PullOutPrintProof, this)
        }

        // The whole row toggles its checkbox, but only when updateUi has enabled it, which happens
        // only in the success state.
        requireView().findViewById<LinearLayout>(R.id.llSatisfied).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbSatisfied).run {
                if (isEnabled)
                    toggle()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llTerms).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbTerms).run {
                if (isEnabled)
                    toggle()
            }
        }

        requireView().findViewById<Button>(R.id.bContinue).setOnClickListener {
            val cbSatisfied = requireView().findViewById<CheckBox>(R.id.cbSatisfied)
            val cbTerms = requireView().findViewById<CheckBox>(R.id.cbTerms)
            // Only the first unmet requirement is pulsed, in this order: reviewed, satisfied,
            // terms. Only when all three hold is the approval posted with the proof URL.
            when {
                !reviewed -> requireView().findViewById<Button>(R.id.bAction).pulse()
                !cbSatisfied.isChecked -> cbSatisfied.pulse()
                !cbTerms.isChecked -> cbTerms.pulse()
                else -> Event("cmdPrintProofApproved", urlString).post()
            }
        }

        updateUi()

        // Only a fresh instance with no result starts the check. A restored instance keeps its
        // saved state and posts no new check.
        if (success == null && savedInstanceState == null)
            startProofCheck()
    }

    private fun startProofCheck() {
        // When processing isn't in-app, the check waits on checkPermissions for storage under code
        // 9002. onRequestPermissionsResult handles that code and restarts the check once access is
        // granted.
        if (canProcessInApp() || checkPermissions(9002, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Event("cmdCheckProof", urlString, flag = mirrorEdges).post()
        }
    }

    private fun canProcessInApp(): Boolean {
        // && binds tighter than ||, so server-side proofs alone are enough. Otherwise all three
        // must hold, e.g. inAppProof true with processing enabled but restricted gives false.
        return printProofsOnServer() || order.product?.inAppProof == true && pdfProcessingEnabled() && !pdfProcessingRestricted()
    }

    @SuppressLint("SetTextI18n")
    private fun updateUi() {
        // The loading indicator is shown only while success is null.
        view?.findViewById<View>(R.id.progressLoading)?.let { applyVisibility(if (success == null) View.VISIBLE else View.GONE, it) }

        if (success != null)
            view?.findViewById<View>(R.id.progressLoading)?.visibility = View.GONE

        // The status row background and every dependent widget are set per state. Each branch
        // returns the drawable for its state.
        view?.findViewById<RelativeLayout>(R.id.rlStatus)?.run {
            setBackgroundResource(
                when (success) {
                    null -> {
                        view?.findViewById<ImageView>(R.id.ivIcon)?.visibility = View.GONE
                        view?.findViewById<Button>(R.id.bAction)?.visibility = View.GONE
                        // A progress message from status wins. Without one, non-in-app processing
                        // adds a second line pointing to notifications.
                        view?.findViewById<TextView>(R.id.tvMessage)?.text = status?.progressMessage ?: if (canProcessInApp()) stringOf(R.string.preparing_file) else "${stringOf(R.string.preparing_file)}\n${stringOf(R.string.check_your_notifications_for_requested_download)}"
                        view?.findViewById<TextView>(R.id.tvSatisfied)?.isEnabled = false
                        // Gives the terms text tvSatisfied's colour for this state set, falling
                        // back to its default colour, so both labels look disabled together.
                        view?.findViewById<TextView>(R.id.tvTerms)?.setTextColor(view?.findViewById<TextView>(R.id.tvSatisfied)!!.textColors.getColorForState(intArrayOf(-android.R.attr.state_checkable), view?.findViewById<TextView>(R.id.tvSatisfied)!!.textColors.defaultColor))
                        view?.findViewById<CheckBox>(R.id.cbSatisfied)?.isEnabled = false
                        view?.findViewById<CheckBox>(R.id.cbTerms)?.isEnabled = false
                        view?.findViewById<Button>(R.id.bContinue)?.isEnabled = false
                        R.drawable.rectangle_gray_rounded_8dp
                    }
                    false -> {
                        view?.findViewById<ImageView>(R.id.ivIcon)?.visibility = View.VISIBLE
                        view?.findViewById<Button>(R.id.bAction)?.visibility = View.VISIBLE
                        // On failure the shared action button becomes Retry. Its listener is
                        // replaced on every updateUi, so only the current state's action runs.
                        view?.findViewById<Button>(R.id.bAction)?.setText(R.string.retry)
                        view?.findViewById<Button>(R.id.bAction)?.setOnClickListener {
                            startProofCheck()
                        }

                        // The wording depends on whether processing is in-app ("process") or not
                        // ("download").
                        view?.findViewById<TextView>(R.id.tvMessage)?.text = formatString(if (canProcessInApp()) R.string.failed_to_process_s else R.string.failed_to_download_s, "PDF")
                        view?.findViewById<ImageView>(R.id.ivIcon)?.let { tintImage(colorOf(R.color.error), it) }
                        view?.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(R.drawable.ic_exclamation_24dp)
                        view?.findViewById<TextView>(R.id.tvSatisfied)?.isEnabled = false
                        view?.findViewById<TextView>(R.id.tvTerms)?.setTextColor(view?.findViewById<TextView>(R.id.tvSatisfied)!!.textColors.getColorForState(intArrayOf(-android.R.attr.state_checkable), view?.findViewById<TextView>(R.id.tvSatisfied)!!.textColors.defaultColor))
                        view?.findViewById<CheckBox>(R.id.cbSatisfied)?.isEnabled = false
                        view?.findViewById<CheckBox>(R.id.cbTerms)?.isEnabled = false
                        view?.findViewById<Button>(R.id.bContinue)?.isEnabled = false
                        R.drawable.rectangle_failure_rounded
                    }
                    true -> {
                        view?.findViewById<ImageView>(R.id.ivIcon)?.visibility = View.VISIBLE
                        // The terms row is only made visible here.
                        view?.findViewById<RelativeLayout>(R.id.rlTerms)?.visibility = View.VISIBLE

                        view?.findViewById<Button>(R.id.bAction)?.visibility = View.VISIBLE
                        view?.findViewById<Button>(R.id.bAction)?.setText(R.string.review_pdf_proof)
                        view?.findViewById<Button>(R.id.bAction)?.setOnClickListener {
                            // A snapshot of runningActivities is taken before posting the open
                            // event, so the delayed check below can see whether the activity set
                            // changed.
                            val originallyRunningActivities = runningActivities
                            Event("cmdOpenPrintProof", urlString).post()
                            // The proof counts as reviewed once another screen was opened to show it
                            runDelayed(1000L) {
                                if (runningActivities != originallyRunningActivities && success == true) {
                                    if (item != null)
                                        reviewed = true
                                }
                            }
                        }

                        view?.findViewById<TextView>(R.id.tvMessage)?.setText(if (canProcessInApp()) R.string.finished else R.string.download_complete)
                        view?.findViewById<ImageView>(R.id.ivIcon)?.let { tintImage(colorOf(R.color.green), it) }
                        view?.findViewById<ImageView>(R.id.ivIcon)?.setImageResource(R.drawable.ic_done_24dp)
                        view?.findViewById<TextView>(R.id.tvSatisfied)?.isEnabled = true
                        // Restores the full colour state list from tvSatisfied, undoing the
                        // disabled colour set in the other branches.
                        view?.findViewById<TextView>(R.id.tvTerms)?.setTextColor(view?.findViewById<TextView>(R.id.tvSatisfied)!!.textColors)
                        view?.findViewById<CheckBox>(R.id.cbSatisfied)?.isEnabled = true
                        view?.findViewById<CheckBox>(R.id.cbTerms)?.isEnabled = true
                        view?.findViewById<Button>(R.id.bContinue)?.isEnabled = true
                        R.drawable.rectangle_success_rounded
                    }
                }
            )
        }

        // With a result or status present, the height is read after a 100 ms delay. Otherwise it
        // is read via onLaidOut. Either way an event is posted only when the height differs from
        // contentHeight.
        if (success != null || status != null) {
            runDelayed(100L) {
                view?.findViewById<RelativeLayout>(R.id.rlContent)?.height?.let {
                    if (it != contentHeight) {
                        contentHeight = it
                        Event("cmdSetPullOutPickerHeight", it).post()
                    }
                }
            }
        } else {
            view?.findViewById<RelativeLayout>(R.id.rlContent)?.let {
                it.onLaidOut(this) {
                    val height = it.height
                    if (height != contentHeight) {
                        contentHeight = height
                        Event("cmdSetPullOutPickerHeight", height).post()
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun onEventMainThread(event: Event) {
        when (event.type) {
            "cmdPrintPdfDownloaded" ->
                if (isAttached() && (event.data as? PrintOrder)?.id == order.id) {
                    Event("cmdPrintPullOutPickerStillAlive").post()
                    success = true
                    // The event's value becomes the proof URL and its path becomes the item.
                    this.urlString = event.value
                    item = event.path
                    updateUi()
                    // If the download finishes while the toolbar activity is missing or not
                    // resumed, the proof is marked reviewed straight away.
                    if (item != null && toolbarActivity?.lifecycle?.currentState?.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED) != true)
                        reviewed = true
                }
            "cmdPrintPdfDownloadProgress" ->
                if (isAttached()) {
                    Event("cmdPrintPullOutPickerStillAlive").post()
                    // Progress resets the state to pending, which disables the checkboxes and
                    // Continue again.
                    success = null
                    status = event.data as? DesignUpdater
                    updateUi()
                }
            "cmdPrintPdfDownloadFail" ->
                if (isAttached()) {
                    Event("cmdPrintPullOutPickerStillAlive").post()
                    success = false
                    status = event.data as? DesignUpdater
                    // Prefers the status URL when it is a valid URL, otherwise uses the event
                    // value.
                    urlString = if (status?.url?.isUrl == true) status!!.url else event.value
                    // A failure without status details is treated as a cancellation: a toast is
                    // shown and the picker hidden, with no redraw.
                    if (status != null) {
                        updateUi()

                        if (status?.action == FileAction.CONTACT) {
                            // Only CONTACT failures get a snackbar. Its help action opens
                            // contactSupport with reason download_timeout.
                            toolbarActivity?.showSnackbar(status!!.errorMessage(), -2, colorOf(R.color.error), stringOf(R.string.help)) {
                                activity?.contactSupport {
                                    it.put("reason", "download_timeout")
                                }
                            }
                        }
                    } else {
                        toast(R.string.request_cancelled)
                        Event("cmdHidePullOutPicker").post()
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Code 9002 is the same request code used by the permission check in startProofCheck.
            9002 ->
                if (resultCode == Activity.RESULT_OK)
                    Event("cmdCancelPrintFlow").post()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            9002 -> {
                // An empty grantResults array is ignored. A denial marks the check failed and
                // explains the need for downloads access. A grant resets to pending and restarts
                // the check.
                if (grantResults.isNotEmpty() && !permissionsGranted(grantResults)) {
                    success = false
                    updateUi()
                    toast(formatString(R.string.s_need_access_to_your_downloads_folder_to_save_your_file, AppInfo.appName()))
                } else if (grantResults.isNotEmpty()) {
                    success = null
                    updateUi()
                    startProofCheck()
                }
            }
        }
    }

    override fun onStop() {
        // Leaving the screen with a finished proof and an item path counts as reviewing it.
        if (success == true && item != null)
            reviewed = true

        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(REVIEWED, reviewed)

        // Each nullable value is either written or its key removed, so a missing key means null
        // when onCreate reads it back.
        if (success != null)
            outState.putBoolean(SUCCESS, success!!)
        else
            outState.remove(SUCCESS)

        if (urlString != null)
            outState.putString("argUrlString", urlString)
        else
            outState.remove("argUrlString")

        if (item != null)
            outState.putString("item", item)
        else
            outState.remove("item")

        if (status != null)
            outState.putJson(STATUS, status!!)
        else
            outState.remove(STATUS)
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; the URL and item keys are written
     * inline instead.
     */
    companion object {
        const val REVIEWED = "REVIEWED"
        const val SUCCESS = "SUCCESS"
        const val STATUS = "STATUS"
    }
}
