/*
 * Property that re-reads the active company id through getActiveCompanyId on every access.
 */
package com.dorderio.app.utilities

val activeCompanyId: String
    get() = getActiveCompanyId()
