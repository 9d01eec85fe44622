/*
 * Reports a workspace as free when no listed industry uses it as its subdomain.
 */
package com.dorderio.app

import com.dorderio.app.model.Industry

fun List<Industry>.isWorkspaceAvailable(workspace: String?): Boolean =
    none {
        it.subDomain == workspace
    }
