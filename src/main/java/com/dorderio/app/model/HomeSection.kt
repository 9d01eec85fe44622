package com.dorderio.app.model

/** A row of the create screen's overview; template rows show one format section each. */
class HomeSection(val type: HomeSectionType, val formatSection: FormatCategory? = null) {
    /** Shown until the section's own title has loaded. */
    var hasTemporaryTitle: Boolean = false

    var title: String = formatSection?.title.orEmpty()

    /** The key of the section that "See all" opens (the FORMATS screen's "item"), when there is more than the row shows. */
    var seeAllItem: String? = formatSection?.key()

    /** The key of the section's formats, which events name it by. */
    val id: String? get() = formatSection?.key()

    /** A section of one format opens that format's templates. */
    val layoutFormat: LayoutFormat? get() = formatSection as? LayoutFormat

    /** The section as analytics names it: its key, or its type. */
    fun analyticsName(): String = formatSection?.key() ?: type.name
}
