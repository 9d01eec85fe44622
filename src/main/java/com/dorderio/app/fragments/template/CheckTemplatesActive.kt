/*
 * Suspends and returns whatever hasActiveView reports for these generated templates.
 */
package com.dorderio.app.fragments.template

import com.dorderio.core.util.hasActiveView

private suspend fun GeneratedTemplates.checkTemplatesActive(type: String) =
    hasActiveView()
