/*
 * Collects the reason a user gives for cancelling premium. The fragment binds the close and submit
 * buttons, a radio group of reasons and a comment field, hands each control to `downgrade`, and
 * moves the scroll view and close button clear of system window insets. One click listener class,
 * keyed by an index, serves both buttons. Submit needs a checked reason; it then logs an analytics
 * event, sends a support message only if a comment was typed, thanks the user and finishes the
 * activity.
 */
package com.dorderio.app.fragments

import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Button
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dorderio.app.Screen
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.submitFeedback
import com.dorderio.app.utilities.supportInfo
import com.dorderio.app.utilities.test.downgrade
import com.dorderio.app.utilities.preferences
import com.dorderio.core.base.stringValue as string
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.textString as enteredText
import com.dorderio.core.util.setOnEditorDone as setOnDoneAction
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.dorderio.core.base.doOnApplyWindowInsets as applyInsets
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.util.LazyViewBinder

class PremiumFeedback : ScreenFragment() {
    override val screen = Screen.PREMIUM_FEEDBACK
    override val layoutId = R.layout.fragment_premium_feedback

    private val bClose by LazyViewBinder<Button>(this, R.id.bClose)
    private val rgReason by LazyViewBinder<RadioGroup>(this, R.id.rgReason)
    private val rbOneTimeProject by LazyViewBinder<RadioButton>(this, R.id.rbOneTimeProject)
    private val rbPriceTooHigh by LazyViewBinder<RadioButton>(this, R.id.rbPriceTooHigh)
    private val rbCutDownExpenses by LazyViewBinder<RadioButton>(this, R.id.rbCutDownExpenses)
    private val rbFeaturesNotAsExpected by LazyViewBinder<RadioButton>(this, R.id.rbFeaturesNotAsExpected)
    private val rbFeaturesNotNeeded by LazyViewBinder<RadioButton>(this, R.id.rbFeaturesNotNeeded)
    private val etComments by LazyViewBinder<EditText>(this, R.id.etComments)
    private val bSubmit by LazyViewBinder<Button>(this, R.id.bSubmit)
    /**
     * Nullable, so the inset padding below is skipped when this is null.
     */
    private val sv by LazyViewBinder<View?>(this, R.id.sv, true)
    /**
     * Stays false until `onCreate` reads "argFromInApp". It sets the `from_in_app` analytics value
     * and the wording of the feedback subject.
     */
    private var fromInApp = false

    /**
     * `which` is 0 for close and 1 for submit; any other value does nothing. `f` is the fragment
     * whose views are read at click time.
     */
    private class ButtonClickListener(private val which: Int, private val f: PremiumFeedback) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (which) {
                // bClose
                0 -> f.activity?.finish()
                // bSubmit
                1 -> {
                    val rgReason = f.rgReason

                    // The id is -1 when no button is checked, so a negative value means no reason
                    // was chosen; a toast is shown and the screen stays open.
                    if (rgReason.checkedRadioButtonId < 0)
                        f.toast(R.string.please_select_a_reason)
                    else {
                        // When the fragment has no activity, nothing is logged or sent.
                        f.activity?.apply outer@ {
                            // The checked id resolves to its resource entry name, so
                            // `rbPriceTooHigh` gives the reason "PriceTooHigh".
                            val resources = this@outer.resources
                            // Drops the "rb" prefix of the checked radio button's id name
                            val reason = resources.getResourceEntryName(f.rgReason.checkedRadioButtonId).substring(2)
                            val comment = f.etComments.enteredText()

                            // Logged for every accepted submission, whether or not a comment was
                            // entered.
                            Analytics.logEvent("eventCancelSubscription", mapOf(
                                    "reason" to reason,
                                    "from_in_app" to f.fromInApp.toString()
                            ))

                            // An empty comment sends no support message, though the reason still
                            // reaches analytics.
                            if (comment.isNotEmpty()) {
                                val json = supportInfo.apply {
                                    put("comment", comment)
                                    put("reason", reason)
                                }

                                // The subject names the cancellation source, and the contact email
                                // comes from the "user_email" preference.
                                submitFeedback(json, Support.CANCELATION, "Premium cancelled ${if (f.fromInApp) "from in-app" else "from Play Store"}", preferences().string("user_email"), null, null)
                            }

                            toast(R.string.thank_you_for_giving_us_feedback)

                            // Closes the hosting activity right after the thank-you toast.
                            this@outer.finish()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        bClose.apply {
            // Each control is passed to `downgrade` through its infix `set`.
            downgrade.button.close set this
        }

        downgrade.button.submit set bSubmit

        downgrade.radioButton.oneTimeProject set rbOneTimeProject
        downgrade.radioButton.priceTooHigh set rbPriceTooHigh
        downgrade.radioButton.cutDownExpenses set rbCutDownExpenses
        downgrade.radioButton.featuresNotAsExpected set rbFeaturesNotAsExpected
        downgrade.radioButton.featuresNotNeeded set rbFeaturesNotNeeded

        // Only the horizontal insets are applied; the view keeps its own top and bottom padding.
        sv?.applyInsets {
            setPadding(it.systemWindowInsetLeft, paddingTop, it.systemWindowInsetRight, paddingBottom)
        }

        // The parent must give `bClose` `MarginLayoutParams`, or the cast throws. `requestLayout`
        // makes the changed margins take effect.
        bClose.applyInsets {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = it.systemWindowInsetTop
                leftMargin = it.systemWindowInsetLeft
                rightMargin = it.systemWindowInsetRight
            }
            requestLayout()
        }

        bClose.setOnClickListener(ButtonClickListener(0, this))
        bSubmit.setOnClickListener(ButtonClickListener(1, this))
        // The keyboard's done action runs the same submit path as tapping `bSubmit`.
        etComments.setOnDoneAction { bSubmit?.callOnClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `!!` throws if the fragment was created without arguments; a missing key gives false.
        fromInApp = arguments!!.getBoolean("argFromInApp")
    }
}
