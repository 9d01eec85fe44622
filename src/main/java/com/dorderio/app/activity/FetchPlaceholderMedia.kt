/*
 * Licenses a placeholder's deferred media and stores the resulting URL and thumbnail on the
 * placeholder.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.TemplatePlaceholder
import com.dorderio.app.network.obtainLicense

suspend fun TemplateAutomationActivity.fetchPlaceholderMedia(placeholder: TemplatePlaceholder) {
    val placeholderMedia = placeholder.deferredMedia ?: return
    val brand = this

    // Only the first result of the licence request is used.
    brand.repository().obtainLicense(placeholderMedia, brandKitContext, null).first().toMedia().let { media ->
        placeholder.value = media.url
        placeholder.extra = media.thumbUrl
    }
}
