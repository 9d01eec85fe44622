/*
 * Keeps reward actions as a Gson-serialized list in the default preferences, looks them up by key,
 * and lowers or sets their remaining uses. Each read of ALL builds a fresh list, so every change
 * reads it once, edits an element, writes that same list back and then sends the credit-changed
 * event.
 */
package com.dorderio.app.model

import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getList
import com.dorderio.core.base.putTyped
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class AvailableAction(
    @SerializedName("key") val key: String,
    @SerializedName("funding_amount") val reward: Int,
    @SerializedName("uses") val uses: Int,
    @SerializedName("uses_left") var usesLeft: Int
) {
    companion object {
        /**
         * single() throws unless the incentive has exactly one key.
         */
        fun forIncentive(incentive: Incentive) = findByKey(incentive.keys.single())
        /**
         * An unknown key yields an all-zero action that is not stored.
         */
        fun findByKey(key: String) = ALL.firstOrNull { it.key == key } ?: AvailableAction(key, 0, 0, 0)

        var ALL: List<AvailableAction>
            get() = getDefaultPrefs().getList(
                "prefsKeyAvailableActions",
                object : TypeToken<List<AvailableAction>>() {}
            )
            set(value) {
                getDefaultPrefs().putTyped(
                    "prefsKeyAvailableActions",
                    value,
                    object : TypeToken<List<AvailableAction>>() {}
                )
            }

        fun useForIncentive(incentive: Incentive) = use(incentive.keys.single())

        /** Sets how often the incentive's action can still be rewarded (none by default), saves the list and announces the change. */
        fun setUsesLeft(incentive: Incentive, usesLeft: Int = 0) {
            // Kept in one variable so the edited element is inside the list written back.
            val list = ALL
            list.firstOrNull { it.key == incentive.keys.single() }?.let { action ->
                action.usesLeft = usesLeft
                ALL = list
                Event("cmdNotifyCreditChanged").send()
            }
        }

        // Takes one use from the stored action with this key, saves the list and announces the credit change
        fun use(key: String) {
            val list = ALL
            list.firstOrNull { it.key == key }?.let { action ->
                if (action.usesLeft > 0) {
                    action.usesLeft--
                    ALL = list

                    Event("cmdNotifyCreditChanged").send()
                }
            }
        }
    }
}
