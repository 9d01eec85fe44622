package com.dorderio.app.fragments.create

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder2
import com.dorderio.core.util.okButton

private object CheckHasFormatsAlert {
    /**
     * Configures the alert with an OK button whose handler is empty.
     */
    val configureAlert: AlertBuilder2<out AlertDialog>.() -> Unit = { okButton { } }
}
