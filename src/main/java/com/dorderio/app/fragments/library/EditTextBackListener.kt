/*
 * Passes the back key from an EditTextWithOnBack to BrandKitElementsWithPlaceholders.finishEdit,
 * along with the stored views and the finish flag, which is shared by reference with whoever
 * created it.
 */
package com.dorderio.app.fragments.library

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorderio.app.widget.EditTextWithOnBack
import kotlin.jvm.internal.Ref

class EditTextBackListener(
    private val finish: Ref.BooleanRef,
    private val editText: EditTextWithOnBack,
    private val textView: TextView,
    private val imageView: ImageView,
    private val container: ViewGroup,
    private val placeholders: BrandKitElementsWithPlaceholders<*>
) : EditTextWithOnBack.OnBackListener {
    override fun onBack(ctrl: EditTextWithOnBack, text: String) {
        // Both ctrl and text are ignored, so finishEdit reads the stored editText.
        BrandKitElementsWithPlaceholders.finishEdit(
            finish, editText, textView, imageView, container, placeholders, false
        )
    }
}
