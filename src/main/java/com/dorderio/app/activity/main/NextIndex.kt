/*
 * Private function object that maps an index to the next one, 3 to 4.
 */
package com.dorderio.app.activity.main

private object NextIndex : (Int) -> Int {
    override fun invoke(i: Int) = i + 1
}
