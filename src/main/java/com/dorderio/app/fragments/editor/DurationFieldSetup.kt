/*
 * Attaches DurationFormatter to an EditText and can be passed directly as an (EditText) -> Unit
 * setup function.
 */
package com.dorderio.app.fragments.editor

import android.widget.EditText
import com.dorderio.core.util.applyFormatter

object DurationFieldSetup : (EditText) -> Unit {
    override fun invoke(field: EditText) {
        field.applyFormatter(DurationFormatter)
    }
}
