/*
 * Invites email addresses to a shared workspace as non-admin members by sending one POST per
 * address in a single batch request, then updates the holder's views on the main dispatcher. The
 * invite succeeds only when the overall code is 207 and every item returns 201 or 409; any other
 * result ends in a connection toast or a support dialog.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.getUserLanguage
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.core.util.changeVisibility
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection

internal suspend fun Team.invite(holder: Team.AddAndSearchUsersViewHolder, sharedWorkspaceId: Long, memberPermissions: JSONObject, emails: Collection<String>) {
    val lang = getUserLanguage()
    val path = "brand/companies/%s/memberships".format(sharedWorkspaceId)
    // Copies the permissions through a string round trip so the caller's object stays unchanged,
    // then sets every key that reads as true to false.
    val batchExtra = JSONObject(memberPermissions.toString()).also {
        for (key in it.keys()) {
            if (it.optBoolean(key))
                it.put(key, false)
        }
    }
    val batch = emails.map { email ->
        Triple(
            path,
            MethodType.POST,
            newJsonObject().put("is_admin", false).put("permissions", batchExtra).put("details", JSONArray().also {
                it.put(JSONObject().put("type", BrandKitField.EMAIL.key).put("content", email))

                // The language detail is sent only when a user language is known.
                if (lang != null)
                    it.put(JSONObject().put("type", "language_code").put("content", lang))
            })
        )
    }
    val (batchCreateRequest, wholeResult) = repository.batchRequest(batch)

    withContext(mainDispatcher()) {
        // A conflict counts as success, so two emails answered with 201 and 409 still clear the
        // input.
        if (wholeResult.code == 207 && batchCreateRequest.all { it.code == HttpURLConnection.HTTP_CREATED || it.code == HttpURLConnection.HTTP_CONFLICT }) {
            // Done
            holder.etEmails.setText(null as CharSequence?)

            scheduleRefresh(delay = 0L)
            refresh()

            holder.progressMain.changeVisibility(View.GONE)
        } else {
            // Any failure other than a connection error offers support, reporting the first
            // non-201 item code, or the overall code if there is none.
            if (wholeResult.isConnectionError)
                toast(R.string.please_check_your_connection)
            else activity?.showSuggestContactDialog(onContactClick = {
                activity?.contactSupport(
                    append = {
                        val e = batchCreateRequest.firstOrNull { it.code != HttpURLConnection.HTTP_CREATED }
                        it.put("reason", "team_sharing_invitation_${e?.code ?: wholeResult.code}").put("http_result", wholeResult.result)
                    }
                )
            })

            holder.progressMain.changeVisibility(View.GONE)
        }
    }
}
