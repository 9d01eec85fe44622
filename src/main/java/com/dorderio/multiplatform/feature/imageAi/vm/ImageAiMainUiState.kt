package com.dorderio.multiplatform.feature.imageAi.vm

import com.dorderio.multiplatform.feature.core.model.ArtStyle
import zalrito.AspectRatio
import zalrito.AspectRatios

/**
 * State of the AI image form. isSubmitted is set while the generation screen is shown.
 */
data class ImageAiMainUiState(
    val input: String = "",
    val aspectRatio: AspectRatio = AspectRatios.all.first(),
    val artStyle: ArtStyle? = null,
    val errorMessage: String? = null,
    val isValid: Boolean = false,
    val isSubmitted: Boolean = false,
    val maxLength: Int = 1000,
)
