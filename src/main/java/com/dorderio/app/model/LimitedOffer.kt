package com.dorderio.app.model

import com.dorderio.app.Dorderio
import com.dorderio.core.base.GSON
import com.google.gson.annotations.SerializedName
import de.greenrobot.event.EventBus

/**
 * A time-limited offer shown as its own screen: which one ([key]: "upgrade", "upgradeScrollable",
 * "credits"), billed how often ([frequency]), and until when ([expires], 0 for no end).
 */
class LimitedOffer(
    @SerializedName("key") val key: String,
    @SerializedName("frequency") val frequency: String,
    @SerializedName("expires") val expires: Long
) {
    val jsonString: String get() = GSON.toJson(this)

    fun isOfferType(type: String): Boolean = key == type

    companion object {
        /** Posts the offer that the config currently runs, if one runs, for the open screen to show. */
        fun update() {
            val jo = Dorderio.config()?.optJSONObject("limited_offer") ?: return
            val offer = LimitedOffer(jo.optString("key"), jo.optString("frequency"), jo.optLong("expires"))
            if (offer.key.isNotEmpty() && (offer.expires == 0L || offer.expires > System.currentTimeMillis()))
                EventBus.getDefault().post(offer)
        }
    }
}
