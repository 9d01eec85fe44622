/*
 * Same pass-through as companyLogoReload under another name: the ImageView receiver and all ten
 * arguments go straight to newCompanyLogoRequest in declared order, and its value becomes this
 * suspend function's own result.
 */
package com.dorderio.app.utilities

import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.dorderio.app.model.Company
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

private suspend fun ImageView.companyLogoReloadAlt(
        scope: LifecycleCoroutineScope,
        company: Company,
        shortcutSize: Int,
        overrideCompany: Company,
        lock: Mutex,
        cache: File,
        reloaded: Ref.BooleanRef,
        andAppShortcut: Boolean,
        defaultLogoResId: Int,
        viewHeight: Int
) = newCompanyLogoRequest(
        scope,
        company,
        shortcutSize,
        overrideCompany,
        lock,
        cache,
        reloaded,
        andAppShortcut,
        defaultLogoResId,
        viewHeight
)
