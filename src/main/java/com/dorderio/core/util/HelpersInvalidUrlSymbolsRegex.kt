/*
 * Lazily compiled regex that matches one character that is either a platform file or path
 * separator, or one of the listed symbols, such as #, ?, : or |.
 */
package com.dorderio.core.util

import java.io.File
import kotlin.text.Regex

val invalidUrlSymbolsRegex by lazy { Regex("[${File.separatorChar}${File.pathSeparatorChar}~\"#%&*:<>?/\\\\|]") }
