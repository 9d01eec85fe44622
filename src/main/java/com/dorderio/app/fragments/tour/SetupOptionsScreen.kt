package com.dorderio.app.fragments.tour

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.os.Bundle
import androidx.core.view.children
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.updateUserProperties
import com.dorderio.core.util.LazyViewBinder
import com.dorderio.wattpadcovers.R

/**
 * A question of the account setup ([com.dorderio.app.activity.AccountSetupActivity]): the user
 * picks one option (or several with [multipleChoice]), the host's Next button submits the answer,
 * which is stored as the user property [propertyName], and [onAnswered] leads on.
 */
abstract class SetupOptionsScreen : AccountSetupScreen() {

    /** The user property the answer is stored under. */
    abstract val propertyName: String

    /** The question. */
    abstract val questionId: Int

    /** The options as stored value to shown label. */
    abstract val options: List<Pair<String, String>>

    open val multipleChoice: Boolean
        get() = false

    override val layoutId: Int
        get() = R.layout.fragment_setup_options

    private val tvTitle by LazyViewBinder<TextView>(this, R.id.tvTitle)
    private val llOptions by LazyViewBinder<LinearLayout>(this, R.id.llOptions)

    /** The stored values of the checked options, in the order shown. */
    val answer: List<String>
        get() = optionButtons.filterIsInstance<CompoundButton>().filter { it.isChecked }.map { it.tag as String }.toList()

    /** The options of a string array, each stored as its label in snake case ("Print shop" as "print_shop"). */
    fun arrayOptions(arrayId: Int): List<Pair<String, String>> =
        resources.getStringArray(arrayId).map { it.lowercase().replace(' ', '_') to it }

    /** Called once the answer is stored. */
    abstract fun onAnswered(answer: List<String>)

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        tvTitle.setText(questionId)
        llOptions.removeAllViews()
        val group = if (multipleChoice) llOptions else RadioGroup(requireContext()).also { llOptions.addView(it) }
        for ((value, label) in options) {
            val button = if (multipleChoice) CheckBox(requireContext()) else RadioButton(requireContext())
            button.id = View.generateViewId()
            button.tag = value
            button.text = label
            button.setOnCheckedChangeListener { _, _ -> setNextEnabled(answer.isNotEmpty()) }
            group.addView(button)
        }
        setNextEnabled(false)
    }

    override fun onSubmit() {
        val answer = answer
        val activity = activity
        if (answer.isEmpty() || activity == null || !isIdle)
            return

        val value = answer.joinToString(",")
        setProgressVisibility(View.VISIBLE)
        activity.updateUserProperties(propertyName to value, onResult = {
            setProgressVisibility(View.GONE)
            true
        }) {
            Analytics.track(propertyName, mapOf("value" to value, "reason" to reason))
            onAnswered(answer)
        }
    }

    /** A RadioGroup holds the buttons of a single choice, the list itself those of a multiple one. */
    private val optionButtons: Sequence<View>
        get() = ((llOptions.getChildAt(0) as? RadioGroup)?.takeIf { !multipleChoice } ?: llOptions).children
}
