/*
 * Extends Stripe's postal code field so that, when a text input layout is found around it, any
 * background set on it is first passed through roundCutOut.
 */
package com.dorderio.app.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.dorderio.core.util.findTextInputLayout
import com.facebook.R
import com.google.android.material.textfield.roundCutOut

class PostalCodeEditText : com.stripe.android.view.PostalCodeEditText {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.editTextStyle
    ) : super(context, attrs, defStyleAttr)

    override fun setBackground(background: Drawable?) {
        // Falls back to the given drawable when no layout is found or roundCutOut returns null.
        super.setBackground(findTextInputLayout()?.roundCutOut(background) ?: background)
    }
}
