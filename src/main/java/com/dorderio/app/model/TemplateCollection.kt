package com.dorderio.app.model

/** The groups of templates the create screen can be narrowed to; each is offered while [isEnabled]. */
enum class TemplateCollection(private val enabled: () -> Boolean) {
    ALL(TemplateCollection1),
    SOCIAL_MEDIA(TemplateCollection1),
    PRINTABLES(TemplateCollection1),
    AUTOMATED(TemplateCollection2);

    fun isEnabled(): Boolean = enabled()
}
