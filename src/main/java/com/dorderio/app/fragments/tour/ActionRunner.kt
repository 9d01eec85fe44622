/*
 * The default runAndThen runs the given callback straight away.
 */
package com.dorderio.app.fragments.tour

interface ActionRunner {
    fun runAndThen(andDo: () -> Unit) = andDo()
}
