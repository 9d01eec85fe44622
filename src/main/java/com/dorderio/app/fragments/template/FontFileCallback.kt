/*
 * Refreshes the adapter only on success while a view is active.
 */
package com.dorderio.app.fragments.template

import com.dorderio.core.util.hasActiveView

val GeneratedTemplates.fontFileCallback: (Boolean) -> Unit get() = { success ->
    if (success && hasActiveView)
        refreshAdapter()
}
