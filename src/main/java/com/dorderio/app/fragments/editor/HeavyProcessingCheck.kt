package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.mainContext
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * False when unsupported or without an active view. The first call only sets the flag and dismiss
 * listener. Later calls show progress on the main context.
 */
internal suspend fun VideoParts.heavyProcessingCheck(heavyProcessing: Ref.BooleanRef, s: String): Boolean =
    if (isSupported() && hasActiveView()) {
        if (!heavyProcessing.element) {
            heavyProcessing.element = true
            // Reset the flag whenever the dialog is dismissed
            dialog?.setOnDismissListener(DismissResetListener(heavyProcessing))
        } else withContext(mainContext()) {
            showProgress(R.string.this_may_take_a_while, R.string.processing)
        }

        true
    } else
        false
