/*
 * Groups the animation settings' test keys by control kind; each TestKey object is one key, named
 * by its nesting path.
 */
package com.dorderio.app.utilities.test

/**
 * Test keys for the controls of the animation settings.
 */
object animations {
    object animationList : TestKey()
    object slider {
        object pageDuration : TestKey()
        object inOutDuration : TestKey()
    }
    object textField {
        /**
         * A distinct object from slider.pageDuration, so these same-named keys never compare
         * equal.
         */
        object pageDuration : TestKey()
        object inOutDuration : TestKey()
    }
    object button {
        object animationsKey : TestKey()
        object duration : TestKey()
        object pages : TestKey()
    }
    object checkBox {
        object applyToAll : TestKey()
        object animateElementsTogether : TestKey()
    }
}
