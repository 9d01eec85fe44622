/*
 * Yields a suspend lambda listing configured print sizes, grouped by unit key, as flat labels.
 */
package com.dorderio.app.fragments.create

import kotlinx.coroutines.CoroutineScope

fun Create.PrintSizesStructure(): suspend CoroutineScope.() -> List<String> = {
    D0(printSizeConfig().sizesByUnit()).mapValues { (qualifier, sizes) ->
        sizes.map { "${it.width}x${it.height}$qualifier" }
    }.values.flatten()
}
