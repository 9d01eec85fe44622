package com.dorderio.app.model

/** The placeholders that the campaign puts under one [name] ("group"), filled on one page. */
class TemplatePlaceholderGroup(
    val name: String?,
    val entries: List<TemplatePlaceholder>
) {
    val type: TemplatePlaceholdersGroupType
        get() = if (entries.any { it.config.mls != null }) TemplatePlaceholdersGroupType.MLS else TemplatePlaceholdersGroupType.DEFAULT

    /**
     * Fills the placeholders that take a field of an MLS listing ("mls") from [listing]: a text the field it names
     * ("title", "description" ...), the pictures the listing's pictures in turn.
     */
    fun fillFrom(listing: MlsResult) {
        val images = listing.images.iterator()
        entries.filter { it.config.mls != null }.forEach { placeholder ->
            when (placeholder.config.type) {
                TemplateAssetType.IMAGE, TemplateAssetType.LOGO, TemplateAssetType.ICON ->
                    if (images.hasNext()) {
                        placeholder.reset()
                        placeholder.value = images.next().url
                    }
                else -> listing[placeholder.config.mls!!]?.let { placeholder.value = it }
            }
        }
    }

    companion object {
        /** Groups [placeholders] by their group, in their order, keeping the first group's place. */
        fun of(placeholders: List<TemplatePlaceholder>): List<TemplatePlaceholderGroup> =
            placeholders.sortedBy { it.config.order }.groupBy { it.config.group }
                .map { (name, entries) -> TemplatePlaceholderGroup(name, entries) }
    }
}
