/*
 * Reacts to a project result: a project with pages is written as JSON into the activity intent
 * before recreating the activity; otherwise progress is hidden and an error toast shown.
 */
package com.dorderio.app.utilities

import android.view.View
import com.dorderio.app.model.Project
import com.dorderio.core.base.Pager
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

class ProjectRenderedLambda(
    private val pager: Pager
) : suspend (Project?) -> Unit {

    override suspend fun invoke(project: Project?) {

        // A null project or page count becomes 0 and fails the check; only a positive comparison,
        // such as 3 pages, takes the reload path.
        if (project?.numPages?.compareTo(0) ?: 0 > 0) {
            pager.toolbarActivity?.apply {
                intent.putExtra("argProject", project?.toJson())
                recreate()
            }
        } else {
            pager.toolbarActivity?.apply {
                setProgressVisibility(View.GONE)
                toast(R.string.we_could_not_process_your_request_at_this_time)
            }
        }
    }
}
