/*
 * Invokes the callback with no project, as the empty case.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Project

internal suspend fun fillPagesNull(callback: suspend (Project?) -> Unit) = callback(null)
