package com.dorderio.app.widget

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.model.Size
import com.dorderio.app.model.VideoProject
import com.dorderio.app.utilities.Constants
import com.dorderio.core.fragment.DialogScreenFragment
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.localizedNumber
import com.dorderio.core.util.onTextEdited
import com.dorderio.core.util.parseIntOrNull
import com.dorderio.core.util.textString
import com.dorderio.wattpadcovers.R
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref

/**
 * The output of a video project ("argProject"): its extension, a preset size or a width and height of its own.
 * A project that isn't saved yet changes in place; a saved one is reopened in the editor for another extension.
 */
class VideoOptions : DialogScreenFragment() {
    override val name = "Video Options"

    override val layoutId: Int
        get() = R.layout.dialog_video_options

    override val dialogTitleId: Int
        get() = R.string.video_options

    lateinit var project: VideoProject

    /** True while the views are being filled, when the pickers store their values without updating the project. */
    var initializing = true

    val isNewProject: Boolean
        get() = VideoProject.projects.none { it.id == project.id }

    val widthView: TextView? by LazyViewBinder<TextView>(this, R.id.etWidth, true)
    val heightView: TextView? by LazyViewBinder<TextView>(this, R.id.etHeight, true)
    val widthLayout: TextInputLayout? by LazyViewBinder<TextInputLayout>(this, R.id.tilWidth, true)
    val heightLayout: TextInputLayout? by LazyViewBinder<TextInputLayout>(this, R.id.tilHeight, true)
    private val tvDimensions: TextView? by LazyViewBinder<TextView>(this, R.id.tvDimensions, true)

    /** Hints for the size fields are shown when the layout has both. */
    val showHints: Boolean
        get() = widthView != null && heightView != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        project = fromJson(requireArguments().getString("argProject")!!, VideoProjectTypeToken())!!
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        initializing = true
        val view = view ?: return
        val extensions = Constants.videoExtensions.values.toList()
        view.findViewById<Spinner>(R.id.spExtension)?.apply {
            adapter = ArrayAdapter(context, R.layout.item_spinner, extensions)
            setSelection(extensions.indexOf(project.extension).coerceAtLeast(0))
            onItemSelectedListener = ExtensionSelectionListener(extensions, this@VideoOptions, Ref.ObjectRef<VideoProject.SizePair>().also { it.element = project.sizePair })
        }
        val sizes = Constants.sizesByExtension[project.extension].orEmpty()
        view.findViewById<Spinner>(R.id.spSize)?.apply {
            adapter = ArrayAdapter(context, R.layout.item_spinner, sizes.map(Size::toString))
            setSelection(sizes.indexOf(project.size).coerceAtLeast(0))
            onItemSelectedListener = SizeSelectionListener(sizes, this@VideoOptions)
        }
        widthView?.text = project.width.localizedNumber()
        heightView?.text = project.height.localizedNumber()
        // Typed sizes are shown in the user's digits.
        widthView?.onTextEdited(WidthTextFormatter)
        heightView?.onTextEdited(HeightTextFormatter)
        updateDimensionText()
    }

    override fun onResume() {
        super.onResume()
        // The pickers report their first selection once laid out, which still counts as filling them.
        view?.post { initializing = false }
    }

    /** Shows the output size. */
    fun updateDimensionText() {
        tvDimensions?.text = project.size.toString()
    }

    override fun setupButtons(db: AlertDialog.Builder) {
        db.setPositiveButton(android.R.string.ok) { _, _ ->
            val width = widthView?.textString.parseIntOrNull()
            val height = heightView?.textString.parseIntOrNull()
            if (width != null && height != null && project.widthEnabled && project.heightEnabled)
                project.setSize(Size(width, height))
            project.update(work = true)
        }
        db.setNegativeButton(android.R.string.cancel, null)
    }
}
