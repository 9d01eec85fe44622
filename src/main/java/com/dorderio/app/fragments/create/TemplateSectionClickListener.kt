/*
 * Reacts to a click on a section item: if it has a see-all target and the holder has a section,
 * logs a see-all event and opens another screen on the toolbar activity.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.Screen
import com.dorderio.app.model.HomeSectionType
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.toJsonString
import com.dorderio.core.fragment.Transition
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R

internal class TemplateSectionClickListener(val t: TemplatesOverview, val h: TemplatesOverview.TemplateSectionViewHolder) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val section = t.items[index]
        if (section.seeAllItem != null) {
            h.templateSection?.let { templateSection ->
                Analytics.track("See all click", mapOf(
                    "item" to HomeSectionType.TEMPLATES.name,
                    "section" to templateSection.analyticsName()
                ))
                val a = t.toolbarActivity ?: return
                // A section with a layout format opens TEMPLATES with it as JSON; otherwise
                // FORMATS gets the see-all item.
                val f = templateSection.layoutFormat?.let { layoutFormat ->
                        Screen.TEMPLATES.create().withArgs(
                            "argLayoutFormat" to layoutFormat.toJsonString(),
                            "argShowTitle" to true
                        )
                    } ?: Screen.FORMATS.create().withArgs(
                    "item" to section.seeAllItem,
                    "argShowTitle" to true
                )
                // Right-slide transition only when a parent screen is set; the new screen is added
                // to the back stack.
                a.replaceScreen(t.withSharedArgs(f), R.id.container, if (t.parentScreen != null) Transition.RIGHT else null, addToBackStack = true)
            }
        }
    }
}
