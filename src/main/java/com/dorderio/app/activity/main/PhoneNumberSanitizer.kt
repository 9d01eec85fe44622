/*
 * Cleans phone input. A lone "+" becomes empty. Invalid characters and spaceRegex matches become
 * single spaces, and a leading space is removed. Trailing characters are dropped until at most 15
 * digits remain. A non-empty result gets a "+" prefix, and the cursor is scheduled to move to the
 * end.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.base.runDelayed
import com.dorderio.core.util.spaceRegex
import kotlin.text.Regex

internal class PhoneNumberSanitizer(
    private val invalidCharacterRegex: Regex,
    private val activity: OrderPrintAddressActivity
) : (String) -> String? {
    override fun invoke(it: String): String? = it.let { s ->
        if (s == "+") "" else {
            s.replace(invalidCharacterRegex, " ").let { spaceRegex().replace(it, " ").removePrefix(" ") }
        }
    }.let { s ->
        var uncaughtSanitation = s

        // At most 15 digits are allowed
        while (uncaughtSanitation.count { it.isDigit() } > 15) {
            // Removes whatever character is last, digit or not, so trailing non-digits go first.
            uncaughtSanitation = uncaughtSanitation.dropLast(1)
        }

        uncaughtSanitation
    }.let { s ->
        if (s.isNotEmpty()) {
            "+$s".also {
                // Move the cursor to the end of the text
                runDelayed {
                    activity.etPhoneNumber.setSelection(activity.phoneNumber.length)
                }
            }
        } else s
    }
}
