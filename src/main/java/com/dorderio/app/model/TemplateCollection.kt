package com.dorderio.app.model

/** The groups of templates the create screen can be narrowed to; each is offered while [isEnabled]. */
enum class TemplateCollection(private val enabled: () -> Boolean) {
    ALL(TemplateCollectionAlwaysEnabled),
    SOCIAL_MEDIA(TemplateCollectionAlwaysEnabled),
    PRINTABLES(TemplateCollectionAlwaysEnabled),
    AUTOMATED(AutomatedCollectionIsEnabled);

    fun isEnabled(): Boolean = enabled()
}
