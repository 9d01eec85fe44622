package com.dorderio.core.util

import java.util.Locale

/** The type that a brand-kit folder for this kind of content ("image") is kept under: the kind's name, "IMAGE". */
fun String.toPlaceholderType(): String = uppercase(Locale.ROOT)

/** The key of a placeholder's asset: its file's name, without the path or the query. */
fun String?.toItemKey(): String = orEmpty().substringBefore('?').substringAfterLast('/')
