/*
 * Syncs the single dynamic launcher shortcut with id "editor" to the given project: removes it
 * when the project is null, otherwise builds one that opens the project by id, then updates or
 * adds it.
 */
package com.dorderio.app.model

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dorderio.app.utilities.ActivityLauncher
import com.dorderio.core.base.getString
import com.dorderio.core.util.AsyncContext
import com.dorderio.wattpadcovers.R

class UpdateLauncherShortcut(private val project: VideoProject?, private val context: Context) {
    suspend operator fun AsyncContext<VideoProject.Companion>.invoke() {
        if (project == null) {
            ShortcutManagerCompat.removeDynamicShortcuts(context, listOf("editor"))
            return
        }

        // The short label uses the edit string when the title is empty or over 10 characters; if
        // no intent can be built, the method returns early without changing shortcuts.
        val pi = ShortcutInfoCompat.Builder(context, "editor")
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_edit_accent_24dp))
            .setShortLabel(if (project.title.isEmpty() || project.title.length > 10) getString(R.string.edit) else project.title)
            .setLongLabel(project.title.ifEmpty { getString(R.string.edit) })
            .setIntent(ActivityLauncher.intentFor(context, "argProjectId" to project.id)?.setAction(Intent.ACTION_VIEW) ?: return)
            .build()

        // An update only applies to an existing shortcut id, so a missing one is added instead.
        if (ShortcutManagerCompat.getDynamicShortcuts(context).any { pi.id == it.id }) {
            ShortcutManagerCompat.updateShortcuts(context, listOf(pi))
        } else {
            ShortcutManagerCompat.addDynamicShortcuts(context, listOf(pi))
        }
    }
}
