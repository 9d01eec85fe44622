/*
 * Ends the scheduled import by delegating straight to its finish method.
 */
package com.dorderio.app.utilities

suspend fun ScheduledImport.finishImport() = finish()
