package com.dorderio.app.model

/**
 * The kinds of placeholder a template can be filled through, by the key the template's
 * "placeholders" object lists them under; SECTION rows are the titles between them.
 */
enum class TemplateAssetType(val key: String) {
    TEXT("text"), IMAGE("image"), LOGO("logo"), ICON("icon"), SECTION("section");

    companion object {
        fun fromKey(key: String): TemplateAssetType? = values().firstOrNull { it.key == key }

        /** Also takes the upper-case or plural name ("IMAGE", "images"). */
        fun fromName(name: String): TemplateAssetType? =
            values().firstOrNull { it.name.equals(name, true) || it.key == name.lowercase().removeSuffix("s") }
    }
}
