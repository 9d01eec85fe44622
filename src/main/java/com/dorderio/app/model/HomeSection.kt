package com.dorderio.app.model

/** A row of the create screen's overview; template rows show one format section each. */
class HomeSection(val type: HomeSectionType, val formatSection: FormatCategory? = null) {
    /** Shown until the section's own title has loaded. */
    var hasTemporaryTitle: Boolean = false

    var title: String = formatSection?.title.orEmpty()

    /** The section that "See all" opens, when there is more than the row shows. */
    var seeAllItem: FormatCategory? = formatSection
}
