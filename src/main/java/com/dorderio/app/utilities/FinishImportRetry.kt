/*
 * Retry path ending an import; it calls finish, same as finishImport.
 */
package com.dorderio.app.utilities

suspend fun ScheduledImport.finishImportRetry() = finish()
