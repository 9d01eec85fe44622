/*
 * Sets an error on the email field: a valid-address message for non-empty input, a please-enter
 * message when empty.
 */
package com.dorderio.app

import com.dorderio.core.util.setErrorById
import com.dorderio.wattpadcovers.R

class EmailValidationAction(val activity: LandingActivity) : (String) -> Unit {
    override fun invoke(email: String) {
        activity.emailInput.setErrorById(
            if (email.isNotEmpty())
                R.string.please_enter_a_valid_email_address
            else
                R.string.please_enter_your_email
        )
    }
}
