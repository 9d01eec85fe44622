/*
 * Forwards a logo reload for an ImageView to newCompanyLogoRequest. Every argument passes through
 * unchanged and in the same order, so the receiver view, scope, lock, cache file and reloaded flag
 * all reach that request as given.
 */
package com.dorderio.app.utilities

import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.dorderio.app.model.Company
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

private suspend fun ImageView.companyLogoReload(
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
