package android.support.v4.media.session

import kotlin.jvm.internal.Lambda
import org.json.JSONObject

internal class FollowingStatusUpdate(private val followingStatus: Int) : Lambda<Boolean>(2), (JSONObject, String) -> Boolean {
    override fun invoke(updateValue: JSONObject, key: String): Boolean {
        val oldValue = updateValue.optString(key)
        val oldValueI = oldValue.toIntOrNull()
        // Status 1 decrements unless "follow" is "0" (a missing value counts as "2"). Status 3
        // increments, and a value that isn't a number becomes 0 or 1.
        val newVluaeI = when (followingStatus) {
            1 -> {
                if (updateValue.optString("follow", "2") != "0")
                    oldValueI?.minus(1) ?: 0
                else
                    oldValueI
            }
            3 -> oldValueI?.plus(1) ?: 1
            else -> oldValueI
        }

        // The value is written and true returned only on a real change, e.g. "5" with status 3
        // becomes "6".
        return if (newVluaeI != null && newVluaeI != oldValueI) {
            updateValue.put(key, newVluaeI.toString())
            true
        } else
            false
    }
}
