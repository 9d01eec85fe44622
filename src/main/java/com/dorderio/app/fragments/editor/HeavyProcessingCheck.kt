package com.dorderio.app.fragments.editor

import android.content.DialogInterface
import com.dorderio.core.util.hasActiveView
import com.dorderio.core.util.mainContext
import com.dorderio.wattpadcovers.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * False when unsupported or without an active view. The first call sets the flag and shows progress
 * on the main context, with a dismiss listener; later calls, while it shows, leave it.
 */
internal suspend fun VideoParts.heavyProcessingCheck(heavyProcessing: Ref.BooleanRef, s: String): Boolean =
    if (isSupported() && hasActiveView()) {
        if (!heavyProcessing.element) {
            heavyProcessing.element = true
            withContext(mainContext()) {
                showProgress(R.string.this_may_take_a_while, R.string.processing)
                // Reset the flag whenever the dialog is dismissed
                dialog?.setOnDismissListener(DismissResetListener(heavyProcessing))
            }
        }

        true
    } else
        false
