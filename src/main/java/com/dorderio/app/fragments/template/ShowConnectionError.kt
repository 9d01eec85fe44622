/*
 * Shows an error-coloured message: the brand kit access failure, then advice chosen by network
 * availability.
 */
package com.dorderio.app.fragments.template

import com.dorderio.app.appendEnvironmentChar
import com.dorderio.core.base.getString2
import com.dorderio.core.base.resolveColor
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.wattpadcovers.R

suspend fun GeneratedTemplates.showConnectionError() {
    showMessage(with(StringBuilder()) {
        appendEnvironmentChar(R.string.could_not_access_your_brand_kit, this, '\n')
        // With a network, it asks to retry soon; without one, to check the connection.
        append(getString2(if (isNetworkAvailable(activity)) R.string.please_try_again_soon else R.string.please_check_your_connection))
        toString()
    }, textColor = resolveColor(R.color.error))
}
