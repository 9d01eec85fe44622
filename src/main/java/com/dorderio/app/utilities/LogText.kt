package com.dorderio.app.utilities

import android.text.TextUtils

/** Text for the HTML log (see HtmlLogFormatter): markup escaped, one log line with breaks for its lines. */
fun String.cleanedForLog(): String =
    lineSequence().map { TextUtils.htmlEncode(it.trimEnd()).replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;") }
        .filter { it.isNotEmpty() }
        .joinToString("</br>")
