/*
 * True only if value equals url and extra equals thumbUrl; two nulls count as equal.
 */
package com.dorderio.app.fragments.create

import com.dorderio.app.model.TemplatePlaceholder

internal fun TemplatePlaceholderFiller.matchesUploadedUrls(item: TemplatePlaceholder, url: String?, thumbUrl: String?) = item.value == url && item.extra == thumbUrl
