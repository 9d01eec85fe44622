/*
 * Wires the AI writer's pull-out to its view model. Generate sends the typed prompt. The observed
 * text fills the result view and enables Add only when it is not blank, loading toggles the
 * loading view, and each non-null error shows a toast. Add turns the current text into a text
 * element, sends it with the caller's "item" and brand kit, then posts the hide command.
 */
package com.dorderio.app.fragments.editor

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.dorderio.app.Screen
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

/**
 * The AI writer's pull-out: writes a text from the prompt typed and hands it on as a text element,
 * "cmdElementSelected" with the caller's "item" and brand kit ("argBrandKitContext") so that the screen that opened
 * it takes it.
 */
class PullOutAiText : HiltPullOutAiTextFragment() {

    override val screen = Screen.PULL_OUT_AI_TEXT

    override val layoutId: Int get() = R.layout.fragment_pull_out_ai_text

    val viewModel: PullOutAiTextViewModel by viewModels()

    /**
     * A missing or negative "argBrandKitContext" gives null; any other value indexes
     * BrandKitContext.values(), so one past its end throws.
     */
    private val brandKitContext: BrandKitContext?
        get() = arguments?.getInt("argBrandKitContext", -1)?.takeIf { it >= 0 }?.let { BrandKitContext.values()[it] }

    override fun onCreateView(savedInstanceState: Bundle?) {
        val v = requireView()
        val etPrompt = v.findViewById<EditText>(R.id.etPrompt)
        val tvResult = v.findViewById<TextView>(R.id.tvResult)
        val bAdd = v.findViewById<View>(R.id.bAdd)
        v.findViewById<View>(R.id.bGenerate).setOnClickListener { viewModel.write(etPrompt.text.toString()) }
        bAdd.setOnClickListener { viewModel.text.value?.let { select(it) } }
        viewModel.text.observe(viewLifecycleOwner) {
            tvResult.text = it
            bAdd.isEnabled = !it.isNullOrBlank()
        }
        viewModel.loading.observe(viewLifecycleOwner) { setLoadingVisibility(if (it) View.VISIBLE else View.GONE) }
        viewModel.error.observe(viewLifecycleOwner) { if (it != null) context.toast(it) }
    }

    private fun select(text: String) {
        // The id is the text's hash, so adding the same text twice gives elements with equal ids.
        val element = EditorElement(text.hashCode().toString(), ElementType.text).apply { this.text = text }
        Event("cmdElementSelected", element, text = arguments?.getString("item"), brandKitContext = brandKitContext).send()
        Event("cmdHidePullOutPicker").post()
    }
}
