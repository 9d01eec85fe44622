/*
 * Treats an activity as locked whenever isDone reports false.
 */
package com.dorderio.app.utilities

import com.dorderio.core.activity.ToolbarActivity

private suspend fun ToolbarActivity.isLocked() = !isDone()
