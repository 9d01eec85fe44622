/*
 * Answers true when the index is among the activity's pages; the page argument is unused.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage

class OrderPrintActivityPageSequence(val activity: OrderPrintActivity) : Function2<Int, ProjectPage, Boolean> {
    override fun invoke(index: Int, page: ProjectPage) = index in activity.pages
}
