/*
 * Holds the fields of a logo generation request, serialized with kotlinx.serialization and using
 * snake_case names for the company and industry fields.
 */
package logo.generation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted fields take these defaults; colour and industryName have none, so callers must always
 * pass them.
 */
@Serializable
@SerialName("com.dorderio.multiplatform.data.imageAi.model.LogoGenerationRequest")
data class LogoGenerationRequest(
    val colour: String?,
    @SerialName("company_name")
    val companyName: String = "",
    @SerialName("include_company_name")
    val includeCompanyName: Boolean = false,
    @SerialName("industry_name")
    val industryName: String,
    val prompt: String = "",
    val scenario: String = "simple_company_logo",
    val style: String = "",
)
