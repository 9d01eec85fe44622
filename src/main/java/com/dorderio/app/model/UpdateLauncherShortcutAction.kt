/*
 * Creates, updates or removes the launcher's dynamic shortcut with the fixed id "editor". When
 * there is a project id, it builds a shortcut whose labels come from the title and whose intent
 * depends on the project. It then updates that shortcut if one with the same id already exists,
 * and adds it otherwise. When the project id is null, it removes the shortcut.
 */
package com.dorderio.app.model

import android.content.Context
import android.content.Intent

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.dorderio.app.PdfRedirectActivity
import com.dorderio.app.RedirectActivity
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.core.base.getString2
import com.dorderio.core.util.fileToUri
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toJson
import com.dorderio.wattpadcovers.R

import java.io.File

class UpdateLauncherShortcutAction(
    private val projectId: String?, private val context: Context, private val title: String, private val project: Project?
) {
    operator fun invoke() {
        if (projectId != null) {
            // The id is always "editor", so the app keeps at most one such dynamic shortcut, and
            // each call rewrites it.
            val shortcut = ShortcutInfoCompat.Builder(context, "editor")
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_edit_accent_24dp))
                .setShortLabel(when {
                    // The title becomes the short label only if it has 1 to 10 characters, so
                    // "Cover" stays, while a 14-character title falls back to the edit string.
                    title.isNotEmpty() && title.length <= 10 -> title
                    else -> getString2(R.string.edit)
                })
                .setLongLabel(when {
                    // The long label keeps any non-empty title at full length.
                    title.isEmpty() -> getString2(R.string.edit)
                    else -> title
                })
                .setIntent((when {
                    // Raw PDF projects open through PdfRedirectActivity, with the project's file
                    // as URI data. Other projects route to the editor through RedirectActivity,
                    // and the project is added as JSON only when one is given.
                    project != null && project.isRawPdf -> context.newIntent<PdfRedirectActivity>()
                        .setData(File(project.path).fileToUri())
                    project != null -> context.newIntent<RedirectActivity>(
                        "index" to RedirectTarget.OPEN_EDITOR.ordinal,
                        "item" to projectId,
                        "argProject" to project.toJson()
                    )
                    else -> context.newIntent<RedirectActivity>(
                        "index" to RedirectTarget.OPEN_EDITOR.ordinal,
                        "item" to projectId
                    )
                }).setAction(Intent.ACTION_VIEW))
                .build()
            val previousShortcuts = ShortcutManagerCompat.getDynamicShortcuts(context)

            // updateShortcuts changes only shortcuts that already exist, so the current dynamic
            // list decides between updating and adding.
            if (previousShortcuts.any { it.id == shortcut.id })
                ShortcutManagerCompat.updateShortcuts(context, listOf(shortcut))
            else
                ShortcutManagerCompat.addDynamicShortcuts(context, listOf(shortcut))
        } else {
            // With no project id, the editor shortcut is removed if it is present.
            ShortcutManagerCompat.removeDynamicShortcuts(context, listOf("editor"))
        }
    }
}
