/*
 * Suspend extension that delegates to refreshViews and returns whatever refreshViews returns.
 */
package com.dorderio.app.fragments.editor

suspend fun PullOutColorPicker.refreshPicker() = refreshViews()
