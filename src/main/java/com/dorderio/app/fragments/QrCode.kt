/*
 * Lets the user fill one text field per QrViewTextField entry and hands the code made from them to
 * the editor as an SVG picture. Each edit reaches the view model through a per-field coroutine job
 * that replaces the one still pending. The view model's state is drawn through RenderStateRef once
 * the view exists. A picked logo comes back as an EventBus event, so the fragment stays registered
 * until onDestroy.
 */
package com.dorderio.app.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Screen
import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.activity.PhotoPickerActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.showUpgrade
import com.dorderio.app.utilities.splitCamelCase
import com.dorderio.app.viewmodel.qrcode.QrViewAction
import com.dorderio.app.viewmodel.qrcode.QrViewMode
import com.dorderio.app.viewmodel.qrcode.QrViewModel
import com.dorderio.app.viewmodel.qrcode.QrViewState
import com.dorderio.app.viewmodel.qrcode.QrViewTextField
import com.dorderio.core.base.getStringByName
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.normalizeText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dorderio.wattpadcovers.R
import de.greenrobot.event.EventBus
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The QR_CODE screen: a link, or in ContactCard mode (argument QrViewModel.KEY_MODE) a contact card,
 * typed into fields and previewed as a code. Hilt hands it no fields; its view model comes from the
 * fragment's Hilt view model factory.
 */
class QrCode : HiltScreenFragment() {
    override val screen: Screen
        get() = Screen.QR_CODE

    override val layoutId: Int
        get() = R.layout.fragment_qr_code

    /**
     * Created lazily on first access and scoped to this fragment, so it outlives view recreation;
     * qrViewModel is the same instance.
     */
    val viewModel: QrViewModel by viewModels()
    val qrViewModel: QrViewModel get() = viewModel

    /** The state rendered last; null before the first render. */
    var lastState: QrViewState? = null
    var needsRefresh = false

    /** The pending delayed update of each field. */
    val jobs = mutableMapOf<QrViewTextField, Job>()

    val textLayouts = mutableMapOf<QrViewTextField, TextInputLayout?>()

    /**
     * Each of these getters looks its view up again on every access through requireView(), so
     * reading one before the view exists or after it is destroyed throws IllegalStateException.
     */
    val titleView: TextView get() = requireView().findViewById(R.id.tvTitle)
    val previewWebView: WebView get() = requireView().findViewById(R.id.wvPreview)
    val placeholderView: View get() = requireView().findViewById(R.id.vPlaceholder)
    val arrowIcon: View get() = requireView().findViewById(R.id.ivArrow)
    val advancedSection: View get() = requireView().findViewById(R.id.vgAdvanced)
    val progressText: TextView get() = requireView().findViewById(R.id.tvPadding)
    val progressBar: ProgressBar get() = requireView().findViewById(R.id.sbPadding)
    val iconView: ImageView get() = requireView().findViewById(R.id.ivForeground)
    val backgroundView: ImageView get() = requireView().findViewById(R.id.ivBackground)
    val logoButton: ImageView get() = requireView().findViewById(R.id.bLogo)
    val logoLabel: TextView get() = requireView().findViewById(R.id.tvLogo)
    val actionButton: MaterialButton get() = requireView().findViewById(R.id.bAction)
    val footerView: View get() = requireView().findViewById(R.id.vgFooter)

    override fun onCreateView(savedInstanceState: Bundle?) {
        val llFields = requireView().findViewById<LinearLayout>(R.id.llFields)
        for (field in QrViewTextField.entries) {
            val til = TextInputLayout(requireContext())
            val et = TextInputEditText(til.context)
            til.addView(et)
            // The hint is a string resource found by name: the field name is split at its capitals
            // with spaces, passed through normalizeText, and its spaces become underscores.
            til.hint = splitCamelCase(field.name, " ").normalizeText().replace(" ", "_").getStringByName("string")
            if (field == QrViewTextField.Birthday) {
                // Birthday can't take focus, so no keyboard opens; a tap on the field or on its
                // end icon calls pickBirthday with the current text instead.
                et.isFocusable = false
                til.endIconMode = TextInputLayout.END_ICON_CUSTOM
                val pick = View.OnClickListener { pickBirthday(et.text?.toString().orEmpty()) }
                et.setOnClickListener(pick)
                til.setEndIconOnClickListener(pick)
            }
            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable) {
                    val query = s.toString()
                    // Cancelling the job still pending for this field leaves at most one update
                    // per field in flight, so of several quick edits only the last text reaches
                    // updateFieldDelayed.
                    jobs[field]?.cancel()
                    jobs[field] = lifecycleScope.launch { updateFieldDelayed(query, et, field, query) }
                }
            })
            llFields.addView(til)
            textLayouts[field] = til
        }
        actionButton.setOnClickListener {
            // A locked action only offers the upgrade; placeCode runs only when the state is
            // unlocked.
            if (viewModel.state.value.actionLocked) activity?.showUpgrade("QR code") else placeCode()
        }
        arrowIcon.setOnClickListener { viewModel.send(QrViewAction.ToggleAdvanced) }
        // The logo is picked among the photos (EDITOR_QR_LOGO), or taken off when there is one.
        logoButton.setOnClickListener {
            if (viewModel.state.value.logo.isNotEmpty()) viewModel.send(QrViewAction.SetLogo(""))
            else newIntent<PhotoPickerActivity>("argMediaPickingFlow" to MediaPickingFlow.EDITOR_QR_LOGO.name)?.let(::startActivity)
        }
        // The check is needed because onCreateView can run again for the same fragment while it is
        // still registered, and EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEventMainThread(event: Event) {
        // Only media picked for the logo flow is taken: a remote url wins, else a local file path
        // becomes a file: URI, and with neither nothing is sent.
        if (event.command == "cmdMediaSelected" && event.mediaPickingFlow == MediaPickingFlow.EDITOR_QR_LOGO)
            (event.media?.url ?: event.media?.fileUrl?.let { File(it).toURI().toString() })?.let { viewModel.send(QrViewAction.SetLogo(it)) }
    }

    /** The code made is handed to the editor as an SVG picture, which it places as the other pickers' pictures, and the screen closes. */
    private fun placeCode() {
        // With no preview yet there is nothing to place, and the screen stays open.
        val svg = viewModel.state.value.previewData.takeIf { it.isNotEmpty() } ?: return
        val file = File(requireContext().cacheDir, "qr_${System.currentTimeMillis()}.svg").apply { writeText(svg) }
        // The side is the first number after "0 0" in the viewBox, so viewBox="0 0 29 29" gives a
        // 29 by 29 size; without a match it falls back to 1.
        val side = Regex("viewBox=\"0 0 (\\d+)").find(svg)?.groupValues?.get(1)?.toInt() ?: 1
        Event("cmdMediaSelected", media = Media(Media.typeOnlineUrl).apply {
            url = file.toURI().toString()
            thumbUrl = url
            svgString = svg
            size = Size(side, side)
        }, mediaPickingFlow = MediaPickingFlow.EDITOR_IMAGE).send(0L)
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // A restored state is drawn again, so the first render also refreshes the preview.
        needsRefresh = savedInstanceState != null
        val render = RenderStateRef(this)
        // The collection is tied to the view's lifecycle scope, so it stops when the view is
        // destroyed and starts again with the next view; rendering begins only after joinJobs
        // returns.
        viewLifecycleOwner.lifecycleScope.launch {
            joinJobs()
            viewModel.state.collect { render(it) }
        }
    }

    fun updateMode(mode: QrViewMode) {
        // Qr mode shows the QR code title; every other mode shows the contact card title.
        titleView.text = getString(if (mode == QrViewMode.Qr) R.string.qr_code else R.string.contact_card)
    }

    suspend fun renderState(state: QrViewState) = applyRenderedState(state)

    /** A set birthday is cleared; an empty one is picked from a calendar, as dd/MM/yyyy. */
    private fun pickBirthday(current: String) {
        if (current.isNotEmpty()) return viewModel.send(QrViewAction.ClearField(QrViewTextField.Birthday))
        // The calendar opens on 1 January 1990 (month index 0); months arrive 0-based, so picking
        // 5 March 1990 gives m = 2 and the text 05/03/1990.
        DatePickerDialog(requireContext(), { _, y, m, d ->
            viewModel.send(QrViewAction.UpdateText(QrViewTextField.Birthday, "%02d/%02d/%04d".format(d, m + 1, y)))
        }, 1990, 0, 1).show()
    }
}
