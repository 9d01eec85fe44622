package com.dorderio.app.model

/** The template lists and thumbnails name [Template2] so. */
typealias Template = Template2

/** The pages of a brand template are its [ThumbnailInfo]s. */
typealias BrandTemplatePage = ThumbnailInfo
