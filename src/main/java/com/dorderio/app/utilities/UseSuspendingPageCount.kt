/*
 * Reads the reader's page count, then closes the reader, even on failure.
 */
package com.dorderio.app.utilities

internal suspend fun PdfPageReader.useSuspendingPageCount(): Int = useSuspendingClosable { it.pageCount() }
