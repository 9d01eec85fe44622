/*
 * When invoked, opens the soft keyboard on the given EditText only if the activity's pager exists
 * and is visible and the activity's initial text is null or empty.
 */
package com.dorderio.app.activity

import android.widget.EditText
import androidx.core.view.isVisible
import com.dorderio.app.utilities.showKeyboard

internal class FillPagerCheck(
    private val activity: TemplateAutomationActivity,
    private val text: EditText
) : () -> Unit {
    override fun invoke() {
        activity.pagerView()?.let { pager ->
            if (pager.isVisible) {
                val templateId = activity.initialText

                if (templateId.isNullOrEmpty()) {
                    showKeyboard(activity, text)
                }
            }
        }
    }
}
