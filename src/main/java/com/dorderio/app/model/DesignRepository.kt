/*
 * Creates designs and fetches projects through the API. getProject passes the id straight to the
 * service. createBlankDesign builds a JSON body with a custom format and an optional folder, then
 * posts it to the company's designs path. Any failure is logged before the response is returned.
 */
package com.dorderio.app.model

import android.util.Log
import com.dorderio.app.AppConfig
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.ApiService
import com.dorderio.app.network.toLogString
import com.dorderio.app.utilities.jsonRequestBody
import com.dorderio.app.utilities.newJsonParams
import com.dorderio.app.utilities.getActiveCompanyId
import com.dorderio.core.util.dispatchThrowable
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt

@Singleton
class DesignRepository @Inject constructor(val api: ApiService)  {
    suspend fun getProject(id: String): Project? = api.fetchProject(id)

// region Custom format
    suspend fun createBlankDesign(
        companyId: String = getActiveCompanyId(),
        preferredSizeUnit: String,
        designSize: Size,
        folderId: Long
    ): ApiResponse<JSONObject?> {
        val params = newJsonParams().apply {
            put("custom_format", JSONObject().apply {
                // pixel sizes are sent as whole numbers, other units keep their fraction
                put(
                    "width", if (preferredSizeUnit == "px") designSize.exactWidth.roundToInt()
                    else designSize.exactWidth
                )
                put(
                    "height", if (preferredSizeUnit == "px") designSize.exactHeight.roundToInt()
                    else designSize.exactHeight
                )
                put("unit", preferredSizeUnit)
            })

            // A folderId of 0 leaves the folder key out of the body.
            if (folderId != 0L)
                put("folder", folderId)
        }

        // The company id fills the single %s; for example, company 42 gives
        // brand/companies/42/designs.
        val path = "brand/companies/%s/designs".format(companyId)
        val body = jsonRequestBody(params)
        val service = AppConfig.service.compensation
        val status = api.execute<JSONObject>(path, body, service)

        // A failure is logged at warning level when the response flags a warning and at error
        // level otherwise, quoting the params that were sent.
        if (!status.success) {
            dispatchThrowable(
                if (status.warning) Log.WARN else Log.ERROR,
                Exception("Could not create project with template $params: ${status.message} - ${status.data.toLogString()}")
            )
        }

        // The response is returned unchanged even on failure, so callers must check success
        // themselves.
        return status
    }
// endregion
}
