/*
 * Adds a suspending getAllFormatsSections extension to FormatsRepository for callers.
 */
package com.dorderio.app

import com.dorderio.app.model.FormatsRepository

suspend fun FormatsRepository.getAllFormatsSections() = getAllFormatsSections()
