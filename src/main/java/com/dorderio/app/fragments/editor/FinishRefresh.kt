/*
 * Finishes a page-list refresh. It only touches the UI while the view is still active. It hides
 * the progress indicator, then shows an error toast if there were errors, or a loading state if
 * there are no pages. Finally it redraws the items and keeps a trailing empty page for adding.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import com.dorderio.app.model.ProjectPage
import com.dorderio.app.utilities.showErrorToast
import com.dorderio.core.util.hasActiveView

private fun PageOrder.finishRefresh(
    errors: List<Throwable>,
    reloadFormatNameOnSuccess: Boolean
) {
    if (hasActiveView) {
        setProgressVisibility(View.GONE)

        val errorsExist = !errors.isNullOrEmpty()

        if (errorsExist)
            showErrorToast()
        else if (!hasPages)
            showLoading()

        refreshItems()

        // Appends an empty ProjectPage unless the last page already has id 0, so repeated
        // refreshes do not stack placeholders.
        if (canAddPage) {
            pages.lastOrNull().let { lastPage ->
                if (lastPage == null || lastPage.id != 0L)
                    add(pages.size, ProjectPage())
            }
        }

        // The format label is reloaded only after an error-free refresh, and it comes from the
        // selected page.
        if (reloadFormatNameOnSuccess && errors.isEmpty())
            formatNameView.text = pages.getOrNull(selectedPosition)?.getProjectFormatLabel(project, true)
    }
}
