/*
 * Wires a new _ImageServiceImpl to this Ktorfit's converter helper and returns it through create.
 */
package com.dorderio.multiplatform.data.imageAi

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

fun Ktorfit.createImageService(): ImageService {
    val impl = _ImageServiceImpl()
    impl._converter = KtorfitConverterHelper(this)
    return this.create(impl)
}
