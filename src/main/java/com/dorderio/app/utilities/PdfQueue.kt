package com.dorderio.app.utilities

import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R

// The backend's PDF services answer with "queue_size": how many files wait before this one.

/** What the notification says of a file with [queueSize] files ahead of it. */
fun queueMessage(queueSize: Int): String =
    if (queueSize > 0) getFormattedString(R.string.pdf_queue_d_ahead, queueSize) else getString2(R.string.pdf_queue_processing)

fun pdfQueueTitle(queueSize: Int): String = queueMessage(queueSize)

/** How long the file may wait, at about a minute for each file ahead; null when none is. */
fun pdfQueueEstimate(queueSize: Int): String? =
    if (queueSize > 0) getFormattedString(R.string.pdf_queue_estimate_d_minutes, queueSize) else null

/** The progress to show for a file with this many files ahead: less the longer the queue, at least 5. */
fun Int.toQueueProgress(): Int = (100 - 10 * this).coerceIn(5, 90)
