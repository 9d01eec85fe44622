package com.dorderio.app.utilities

/** [text] with [separator] put between its camel-case words: "FirstName" gives "First Name". */
fun splitCamelCase(text: String, separator: String): String = text.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), separator)
