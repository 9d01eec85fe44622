/*
 * Holds four plain TestKey leaves, reached as addVideoPart.button followed by each leaf's name.
 */
package com.dorderio.app.utilities.test

object addVideoPart {
    object button {
        object addBlankFrame : TestKey()
        object addFade : TestKey()
        object addImageOrGif : TestKey()
        object addVideo : TestKey()
    }
}
