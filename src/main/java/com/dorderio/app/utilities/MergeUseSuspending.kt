package com.dorderio.app.utilities

import com.dorderio.core.util.useSuspending
import java.io.File

// Merges the remaining documents into this one and closes it afterwards
private suspend fun PdfDocument.mergeUseSuspending(pdfs: Collection<PdfDocument>, name: String?): File = useSuspending { it.mergeToFile(pdfs.drop(1), name ?: "PDF") }
