package com.dorderio.app.fragments.create

import com.dorderio.app.Screen
import com.dorderio.app.model.HomeSectionType

/**
 * Every template section of the create flow on one screen, without the tools and apps rows of [Home].
 */
class AllTemplates : TemplatesOverview() {
    override val screen = Screen.ALL_TEMPLATES

    override val HomeSectionType.isDisplayed: Boolean
        get() = this == HomeSectionType.TEMPLATES
}
