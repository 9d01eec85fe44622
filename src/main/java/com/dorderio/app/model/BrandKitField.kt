package com.dorderio.app.model

/**
 * A detail of the user's or company's profile that designs can be filled with, under the key the
 * backend's "details" list gives it ("type"). A composite field is made of its [subFields].
 */
enum class BrandKitField(val key: String, private val parts: List<String> = emptyList()) {
    FIRST_NAME("first_name"),
    LAST_NAME("last_name"),
    FULL_NAME("full_name", listOf("first_name", "last_name")),
    EMAIL("email"),
    PHONE("phone"),
    WEBSITE("website"),
    COMPANY_NAME("company_name"),
    JOB_TITLE("job_title"),
    ADDRESS("address"),
    ABOUT_ME("about_me");

    fun key(): String = key

    /** The field as shown: "First name" for FIRST_NAME. */
    val title: String get() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    val isComposite: Boolean get() = parts.isNotEmpty()

    fun subFields(): List<BrandKitField> = parts.mapNotNull { k -> values().firstOrNull { it.key == k } }

    /** The composite field that this one is a part of, such as FULL_NAME for FIRST_NAME; null for none. */
    fun alternative(): BrandKitField? = values().firstOrNull { key in it.parts }

    /** The field's value in [values]; a composite without its own value joins its parts'. */
    fun resolve(values: Map<String, List<String>>?): String? =
        values?.get(key)?.firstOrNull()
            ?: if (isComposite) subFields().mapNotNull { it.resolve(values) }.joinToString(" ").takeIf { it.isNotEmpty() } else null
}
