package com.dorderio.multiplatform.feature.core.model

import org.jetbrains.compose.resources.StringResource

/**
 * One style the AI generators offer: [id] is what is sent to the backend, [name] the label shown
 * under the tile, and the tile's thumbnail is [baseUrl] followed by [thumbnailImage].
 */
data class ArtStyle @JvmOverloads constructor(
    val id: String,
    val thumbnailImage: String,
    val name: StringResource,
    val baseUrl: String = STYLE_THUMBNAIL_BASE_URL,
)

// Static asset host of the app, where the style thumbnails are kept.
const val STYLE_THUMBNAIL_BASE_URL = "https://static.example/assets/"
