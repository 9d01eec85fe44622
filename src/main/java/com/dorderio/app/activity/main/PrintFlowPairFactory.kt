/*
 * Combines two integers into a Pair in argument order, so (3, 5) gives 3 to 5.
 */
package com.dorderio.app.activity.main

internal object PrintFlowPairFactory : Function2<Int, Int, Pair<Int, Int>>{
    override operator fun invoke(first: Int, second: Int) = first to second
}
