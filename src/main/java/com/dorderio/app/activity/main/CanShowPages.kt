/*
 * Reports whether pages are enabled, as read from the app state.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.Dorderio
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.canShowPages(): Boolean = Dorderio.appState().isPagesEnabled()
