package com.dorderio.app.model

/**
 * What a template placeholder asks for: its [id] in the template, the kind of asset, the label
 * shown, its position, and the limits and help that the campaign sets for it.
 */
class PlaceholderInfo(
    val id: String,
    val type: TemplateAssetType,
    val label: String? = null,
    val order: Int = 0,
    val maxLength: Int? = null,
    val canBeEmpty: Boolean = false,
    val tooltip: String? = null,
    val group: String? = null,
    val mls: String? = null,
    /** The profile field ("user_profile") that fills it by default. */
    val profile: String? = null,
    /** The brand assets offered for it. */
    val assets: List<Any>? = null,
    /** Brand asset placeholders take no other assets. */
    val banAssets: Boolean = false
) {
    val assetType: TemplateAssetType get() = type
}
