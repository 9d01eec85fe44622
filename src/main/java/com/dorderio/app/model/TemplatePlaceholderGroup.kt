package com.dorderio.app.model

/** The placeholders that the campaign puts under one [name] ("group"), filled on one page. */
class TemplatePlaceholderGroup(
    val name: String?,
    val entries: List<TemplatePlaceholder>
) {
    val type: TemplatePlaceholdersGroupType
        get() = if (entries.any { it.config.mls != null }) TemplatePlaceholdersGroupType.MLS else TemplatePlaceholdersGroupType.DEFAULT

    companion object {
        /** Groups [placeholders] by their group, in their order, keeping the first group's place. */
        fun of(placeholders: List<TemplatePlaceholder>): List<TemplatePlaceholderGroup> =
            placeholders.sortedBy { it.config.order }.groupBy { it.config.group }
                .map { (name, entries) -> TemplatePlaceholderGroup(name, entries) }
    }
}
