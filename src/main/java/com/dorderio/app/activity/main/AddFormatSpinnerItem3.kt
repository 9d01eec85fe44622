/*
 * A function object that turns a string into its spinner label through toSpinnerLabel.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.toSpinnerLabel

object AddFormatSpinnerItem3 : (String) -> String {
    override fun invoke(param: String): String {
        return param.toSpinnerLabel()
    }
}
