package logo.generation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the AI image request: the prompt, the chosen style's id (none lets the server choose) and
 * the aspect ratio as "width:height".
 */
@Serializable
@SerialName("com.dorderio.multiplatform.data.imageAi.model.ImageGenerationRequest")
data class ImageGenerationRequest(
    val prompt: String,
    @SerialName("style")
    val artStyleId: String? = null,
    val size: String? = null,
)
