package com.dorderio.app.utilities

import com.dorderio.app.model.Company
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import java.util.concurrent.CancellationException
import org.json.JSONObject

val CompanyParser = { joCompany: JSONObject ->
    try {
        Company(joCompany)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // A sanitized copy goes to the warning log and to the error log; null is returned.
        logWarning(Exception(sanitizeLogMessage("Broken company: $joCompany"), e))
        logError(Exception(sanitizeLogMessage("Broken company: $joCompany"), e))
        null
    }
}
