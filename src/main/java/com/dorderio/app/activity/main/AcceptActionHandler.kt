/*
 * Turns a tap on a notification's accept action, given its index in the activity's items, into a
 * server call. Friend requests post id, auth key and action 1 to friends/authorisea, and items
 * with an inkive id post that id to inkive/approveinkive. Any other item shows a generic error at
 * once. Each request path shows progress first; its handler hides it, refreshes the list on
 * success and reports a generic error on failure.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.EventSender
import com.dorderio.app.model.invalidateCache
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.showGenericError
import com.dorderio.wattpadcovers.R
import okhttp3.FormBody
import org.json.JSONObject
import java.lang.ref.WeakReference

class AcceptActionHandler(private val activity: NotificationsActivity) : (@ParameterName("i") Int) -> Unit {
    override fun invoke(i: Int) {
        val n = activity.items[i]

        // The response handler runs later, so it reaches the activity through this weak reference,
        // and each call is skipped if the activity is gone.
        val weakActivity = WeakReference(activity)

        if (n.isFriendRequest) {
            weakActivity.get()?.showProgress(R.string.processing)

            // action "1" accepts the request
            FirestarterK<JSONObject>(
                    null,
                    "friends/authorisea",
                    FormBody.Builder()
                            .add("id", n.requestId!!)
                            .add("authkey", n.authKey!!)
                            .add("action", "1")
                            .build(),
                    handler = {
                        if (it.data?.has("success") == true) {
                            // Success here means only that the response JSON has a success key,
                            // whatever its value.
                            weakActivity.get()?.hideProgress()
                            weakActivity.get()?.refresh()

                            // Drop the cached entry of the user this notification is about
                            (if (n.objectType == "USER") n.objectId else n.ownerUid)?.let { invalidateCache(it, 3, true) }
                        } else if (activity.hideProgress()) {
                            // On failure hideProgress runs first, and the error is shown only when
                            // it returns true.
                            weakActivity.get()?.showGenericError()
                        }
                    }
            )
        } else if (n.inkiveId != null) {
            weakActivity.get()?.showProgress(R.string.processing)

            FirestarterK<JSONObject>(
                    null,
                    "inkive/approveinkive",
                    FormBody.Builder()
                            .add("inkiveid", n.inkiveId!!)
                            .add("action", "1")
                            .build(),
                    handler = {
                        if (it.data?.optBoolean("success") == true) {
                            weakActivity.get()?.hideProgress()
                            weakActivity.get()?.refresh()
                            EventSender.logEvent("cmdRefreshProjects")
                        } else if (activity.hideProgress()) {
                            weakActivity.get()?.showGenericError()
                        }
                    }
            )
        } else {
            weakActivity.get()?.showGenericError()
        }
    }
}
