package com.dorderio.app.activity

import com.dorderio.app.model.TemplatePlaceholder

suspend fun TemplateAutomationActivity.fetchPlaceholderMedia(placeholder: TemplatePlaceholder) {
    // Without media, the placeholder is left unchanged.
    val placeholderMedia = placeholder.media ?: return
    val brand = this

    // Only the first licensed result is used.
    brand.repository().licenseMedia(placeholderMedia, brandKitContext).first().toMedia().let { media ->
        placeholder.value = media.url
        placeholder.extra = media.thumbUrl
    }
}
