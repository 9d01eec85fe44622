/*
 * Turns the result of a Facebook login into a list of pages the user manages, or into an apology
 * dialog. When the token is missing or permissions fall short, it shows a toast and a dialog.
 * Otherwise it shows progress and asks the Graph API for "me/accounts". The companion's handler
 * then maps the returned "data" array into FacebookAccountKt entries and passes them to the
 * authenticator. The class is itself a function of token and granted permissions, so it can be
 * handed to a login callback directly.
 */
package com.dorderio.app.utilities

import android.view.View
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.util.createMessageAlertDialog
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse

class PagesResponseHandler(private val readPermissions: Set<String>, private val authenticator: SocialNetworkAuthenticator) : (AccessToken?, Collection<String>?) -> Unit {

    companion object {

        /**
         * Same work as handlePagesResponse.
         */
        fun onPagesResponse(authenticator: SocialNetworkAuthenticator, time: Long, response: GraphResponse) {
            handlePagesResponse(authenticator, time, response)
        }

        fun handlePagesResponse(authenticator: SocialNetworkAuthenticator, time: Long, response: GraphResponse) {
            logInfo("Facebook scheduler page access: ${response.rawResponse}")

            // When handleGraphError reports an error, only the progress shown before the request
            // is hidden.
            if (!response.handleGraphError(authenticator.getActivity())) {
                val pages = ArrayList<FacebookAccountKt>()

                val json = response.jsonObject?.optJSONArray("data")
                // A response with no "data" array leaves pages empty, so it ends in the same
                // dialog as an account with no pages.
                json?.mapItemsTo(pages, PagesMapper(time))

                if (pages.isNotEmpty())
                    authenticator.onPagesReceived(pages)
                else
                    showDialog(
                        authenticator.getActivity()?.createMessageAlertDialog(
                            getFormattedString(R.string.s1_does_not_allow_other_apps_to_post_directly_to_your_profile_etc_s1, App.FACEBOOK.displayName),
                            getString(R.string.sorry),
                            RequestAlertInit(authenticator)
                        )
                    )
            } else {
                authenticator.setProgressVisibility(View.GONE)
            }
        }
    }

    fun handleAuthResult(token: AccessToken?, collection: Collection<String>?) {
        // The login fails here when no token came back or when hasAllPermissions rejects the
        // granted collection against readPermissions, which is also the case where that collection
        // is null.
        if (token == null || !(readPermissions.hasAllPermissions(collection))) {
            authenticator.getActivity()?.toast(R.string.please_accept_all_the_requested_permissions_to_continue)

            showDialog(authenticator.getActivity()?.createMessageAlertDialog(
                getFormattedString(R.string.s1_does_not_allow_other_apps_to_post_directly_to_your_profile_etc_s1, App.FACEBOOK.displayName),
                getString(R.string.sorry),
                PagesAuthErrorInit(authenticator)
            ))
        } else {
            authenticator.setProgressVisibility(View.VISIBLE)

            // The token's expiry, in milliseconds since the epoch, is read once and given to
            // PagesMapper for each page in the response.
            val time = token.expires.time

            GraphRequest.newGraphPathRequest(token, "me/accounts") { response ->
                handlePagesResponse(authenticator, time, response)
            }.apply {
                createItemsLimitBundle().apply {
                    putString("fields", "access_token,tasks,name,picture.type(normal)")

                    // Assigning the bundle replaces the request's parameters, so the fields list
                    // must be added to the same bundle as the limit.
                    parameters = this
                }
            }.executeAsync()
        }
    }

    override fun invoke(p1: AccessToken?, p2: Collection<String>?) {
        handleAuthResult(p1, p2)
    }
}
