/*
 * A card CVC field whose new backgrounds are passed through roundCutOut with the enclosing text
 * input layout. If no such layout is found, the background is set unchanged.
 */
package com.dorderio.app.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.dorderio.core.util.findTextInputLayout
import com.facebook.R
import com.google.android.material.textfield.roundCutOut

class CvcEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : com.stripe.android.view.CvcEditText(context, attrs, defStyleAttr) {

    override fun setBackground(background: Drawable?) {
        // The layout is looked up again on each call.
        super.setBackground(findTextInputLayout(this)?.let { roundCutOut(it, background) } ?: background)
    }
}
