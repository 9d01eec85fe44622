/*
 * Lets the user type a hex colour and see it in the preview as they type. onCreate fills the field
 * from the intent, keeps the preview in step with each change that parses, and wires both buttons
 * to finishWith. That method sets the result and closes, so a Done tap and a No colour tap both
 * end the screen with RESULT_OK.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.colorToHexOpaque
import com.dorderio.core.base.hexToColor
import com.dorderio.wattpadcovers.R

/**
 * Picks a colour as a hex code, starting from the colour under "item", and returns it under
 * "item". Unless "argDisableNoColorOption" is set, "no colour" (0) can be returned as well.
 */
class ColorPickerActivity : ToolbarActivity() {

    private val hexField by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etHex) }
    private val preview by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.vColorPreview) }

    override val layoutId: Int
        get() = R.layout.main_color_picker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.pick_a_color)

        // Fills the field only on a fresh start, so after recreation the intent's colour is not
        // written over the field again.
        if (savedInstanceState == null && intent.hasExtra("item"))
            hexField.setText(intent.getIntExtra("item", 0).colorToHexOpaque)
        // Text that does not parse leaves the preview at its last colour rather than clearing it.
        hexField.text.toString().hexToColor?.let { preview.setBackgroundColor(it) }
        hexField.doAfterTextChanged { text -> text.toString().hexToColor?.let { preview.setBackgroundColor(it) } }

        findViewById<View>(R.id.bDone).setOnClickListener {
            val color = hexField.text.toString().hexToColor
            // Invalid input keeps the screen open and shows the error on the field.
            if (color == null)
                hexField.error = getString(R.string.enter_a_hex_color)
            else
                finishWith(color)
        }

        findViewById<View>(R.id.bNoColor).apply {
            // The No colour button is hidden only when the caller sets the flag; by default it
            // shows.
            visibility = if (intent.getBooleanExtra("argDisableNoColorOption", false)) View.GONE else View.VISIBLE
            setOnClickListener { finishWith(0) }
        }
    }

    private fun finishWith(color: Int) {
        setResult(Activity.RESULT_OK, Intent().putExtra("item", color))
        finish()
    }
}
