/*
 * Only logs the cmdRequestColors event through the logEvent string extension.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.logEvent

object RefreshFromNetwork : () -> Unit {
            override fun invoke() = "cmdRequestColors".logEvent()

}
