/*
 * Builds a page label from an index, such as "2 (id)"; the id part reads null when the project or
 * that page is missing.
 */
package com.dorderio.app.activity.main

internal class PrintFlowPageLabel(
    private val activity: DesignEditorActivity
) : Function1<Int, String> {
    override operator fun invoke(it: Int) = "$it (${activity.project?.pages?.getOrNull(it)?.id})"
}
