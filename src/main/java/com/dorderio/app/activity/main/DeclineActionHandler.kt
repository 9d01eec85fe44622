/*
 * Mirrors the accept handler with action 0 to decline the notification at a given index. Friend
 * requests go to friends/authorisea, items with an inkive id go to inkive/approveinkive, and any
 * other item shows a generic error. Neither success path refreshes the list; the handlers only
 * clear progress and report failures.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.showGenericError
import com.dorderio.wattpadcovers.R
import okhttp3.FormBody
import org.json.JSONObject
import java.lang.ref.WeakReference

class DeclineActionHandler(private val activity: NotificationsActivity) : (@ParameterName("i") Int) -> Unit {
    override fun invoke(i: Int) {
        val n = activity.items[i]

        val weakActivity = WeakReference(activity)

        if (n.isFriendRequest) {
            // The handler hides progress however the request ends, then shows an error only when
            // the response has no success key.
            weakActivity.get()?.showProgress(R.string.processing)

            // action "0" declines the request
            FirestarterK<JSONObject>(
                    null,
                    "friends/authorisea",
                    FormBody.Builder()
                            .add("id", n.requestId!!)
                            .add("authkey", n.authKey!!)
                            .add("action", "0")
                            .build(),
                    handler = {
                        weakActivity.get()?.hideProgress()
                        if (it.data?.has("success") != true)
                            weakActivity.get()?.showGenericError()
                    }
            )
        } else if (n.inkiveId != null) {
            weakActivity.get()?.showProgress(R.string.processing)

            // This response counts as successful only when success is boolean true, and the error
            // appears only if hideProgress also returns true.
            FirestarterK<JSONObject>(
                    null,
                    "inkive/approveinkive",
                    FormBody.Builder()
                            .add("inkiveid", n.inkiveId!!)
                            .add("action", "0")
                            .build(),
                    handler = {
                        if (activity.hideProgress() && it.data?.optBoolean("success") != true)
                            weakActivity.get()?.showGenericError()
                    }
            )
        } else {
            weakActivity.get()?.showGenericError()
        }
    }
}
