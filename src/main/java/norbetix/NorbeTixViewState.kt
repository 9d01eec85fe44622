package norbetix

import androidx.compose.ui.graphics.Color
import com.dorderio.multiplatform.feature.core.model.ArtStyle
import logo.generation.model.LogoGenerationRequest

/**
 * State of the AI logo form. The form names some fields after what they hold on screen: the
 * industry is styleText, the company name is name, the description is prompt, and upload mode is
 * isOpen.
 */
data class NorbeTixViewState(
    val name: String = "",
    val prompt: String = "",
    val isPromptValid: Boolean = false,
    val maxLength: Int = 1000,
    val artStyle: ArtStyle? = null,
    val styleDescription: String? = null,
    val styleText: String = "",
    val isGenerating: Boolean = false,
    val url: String? = null,
    val thumbUrl: String? = null,
    val isIncluded: Boolean = false,
    val color: Color? = null,
    val isOpen: Boolean = false,
    val request: LogoGenerationRequest? = null,
) {
    val industry: String get() = styleText
    val companyName: String get() = name
    val description: String get() = prompt
    val includeName: Boolean get() = isIncluded
    val useUpload: Boolean get() = isOpen
    val isGenerateEnabled: Boolean get() = isPromptValid && !isGenerating
}
