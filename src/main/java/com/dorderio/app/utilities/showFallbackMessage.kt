/*
 * Shows the generic error by calling showError on the given context.
 */
package com.dorderio.app.utilities

import android.content.Context

private fun showFallbackMessage(context: Context) =
    context.showError()
