/*
 * Describes a page as text: formatId "A4", 210x297, unit "mm" gives "A4: 210x297mm". An empty
 * formatId drops the prefix.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ProjectPage

object ContactPageDescriber : (ProjectPage) -> CharSequence {
    override fun invoke(page: ProjectPage) =
            "${if (page.formatId.isNotEmpty()) "${page.formatId}: " else ""}${page.width}x${page.height}${page.unit}"
}
