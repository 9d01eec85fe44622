package com.dorderio.app.fragments.template

/**
 * Why a template is being picked (handed on under "argPickTemplateFlowType"): a new design, a page
 * added to a design, or a page's template changed, from the page list or inside the editor.
 */
enum class PickTemplateFlow {
    CREATE,
    ADD_PAGE,
    EDITOR_ADD_PAGE,
    CHANGE_TEMPLATE,
    EDITOR_CHANGE_TEMPLATE
}
