/*
 * Caches the given project through the context whenever this callback is invoked.
 */
package com.dorderio.app.model

import android.content.Context

class AddRawPdfIfNewAction(private val context: Context, private val project: Project) : () -> Unit {
    override fun invoke() {
        context.cacheProject(project)
    }
}
