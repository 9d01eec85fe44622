package com.dorderio.app.model

/** A group of placeholders is filled by hand, or from a real-estate listing (MLS) picked for it. */
enum class TemplatePlaceholdersGroupType {
    DEFAULT, MLS
}
