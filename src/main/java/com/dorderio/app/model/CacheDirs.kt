package com.dorderio.app.model

import com.dorderio.core.base.cacheDirectory
import java.io.File

/** The folders of the cache that the editor keeps its files in. */
object CacheDirs {
    /** Where the previews drawn of the pages of designs are kept. */
    fun folder(): File = File(cacheDirectory(), "page_previews").apply { mkdirs() }
}
