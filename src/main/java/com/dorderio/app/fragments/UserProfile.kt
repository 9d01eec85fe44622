/*
 * Fills the profile views (name, about text, country and avatar) from saved preferences and the
 * cached user info. They are refreshed only while the host fragment is not finishing and the shown
 * profile is the current user's. The implementing fragment supplies the host fragment and the
 * nullable views. Both onResume and a profile-changed event lead to refresh, which gathers the
 * values and calls populateProfileInfo. Outside the company flow, the country comes from the cache
 * or, when nothing is cached, from a server request. Tapping the avatar or the action view opens
 * profile editing.
 */
package com.dorderio.app.fragments

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.main.EditProfileActivity
import com.dorderio.app.model.BrandKitField
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.utilities.getCurrentUserId
import com.dorderio.app.utilities.getUserCountry
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.loadCountryFlag
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getString
import com.dorderio.core.base.fadeIn
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.NetworkTransformation
import com.dorderio.core.util.into
import com.dorderio.core.util.loadResource
import com.dorderio.core.util.loadUrl
import com.dorderio.core.util.newIntent
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import org.json.JSONException

interface UserProfile {
    val hostFragment: ScreenFragment

    fun onResume() {
        refreshIfOwnProfile()
    }

    @Throws(JSONException::class)
    fun onEventMainThread(event: Event) {
        // Only the cmdNotifyProfileChanged command triggers a refresh, and other events are
        // ignored.
        if (!hostFragment.isFinishing() && userId == getCurrentUserId() && event.command == "cmdNotifyProfileChanged")
            refresh()
    }

    fun refreshIfOwnProfile() {
        if (!hostFragment.isFinishing() && userId == getCurrentUserId())
            refresh()
    }

    fun refresh() {
        val username = getDefaultPrefs().getString("username")
        val cachedUserInfo = Cache.userInfo
        // The about-me entry holds a list and only its first value is shown. A missing cache, a
        // missing key or an empty list all give an empty string.
        val description = cachedUserInfo?.get(BrandKitField.ABOUT_ME.key)?.firstOrNull() ?: ""
        val countryCode = getUserCountry() ?: ""
        val profilePicture = getDefaultPrefs().getString("profile_picture")

        populateProfileInfo(username, description, countryCode, profilePicture)
    }

    fun populateProfileInfo(username: String, description: String, countryCode: String, avatar: String) {
        rTvProfileName?.text = username
        rTvProfileDescription?.text = description

        if (!isCompanyFlow) {
            // The raw country code is shown first. It is replaced by the country name once the
            // loadCountryFlag callback supplies it.
            rTvProfileCountry?.text = countryCode
            hostFragment.activity?.loadCountryFlag(countryCode) { rTvProfileCountry?.text = it.name }

            // Without cached user info the country is fetched from the server for the own profile
            if (Cache.userInfo == null && userId == getCurrentUserId()) {
                // The request runs in the activity's lifecycleScope, so it ends with the activity.
                // Any response other than Success leaves the country text as set above.
                hostFragment.activity?.lifecycleScope?.launch {
                    val response = Dorderio.userRepository.getUserDetails()
                    if (response is UserDetailsResponse.Success) {
                        // Only the first value of the country_code list is used.
                        response.map?.get("country_code")?.firstOrNull()?.let { code ->
                            hostFragment.activity?.loadCountryFlag(code) { rTvProfileCountry?.text = it.name }
                        }
                    }
                }
            }
        }

        // An avatar string that is blank or only whitespace, such as "  ", trims to empty and
        // falls back to the circular placeholder drawable. Both branches then get the same
        // placeholder and a NetworkTransformation keyed by userId.
        val picCreator = (if (avatar.trim().isNotEmpty())
            avatar.loadUrl()
        else
            R.drawable.avatar_placeholder_circle.loadResource())
            .placeholder(R.drawable.avatar_placeholder)
            .transform(NetworkTransformation(userId))

        // If the image view is null, the function returns without loading. The fade-in runs only
        // when the load reports success.
        picCreator.into(rIvProfilePicture ?: return) { success ->
            if (success)
                fadeIn()
        }
    }

    /**
     * The user ID of the displayed profile
     */
    val userId: String
        get() = getCurrentUserId()

    /**
     * The views are nullable, so every write uses a safe call and a missing view is skipped.
     */
    val rTvProfileCountry: TextView?

    val rTvProfileDescription: TextView?

    val rTvProfileName: TextView?

    val rIvProfilePicture: ImageView?

    val rBProfileAction: TextView?

    fun setClickListeners() {
        // Tapping the picture forwards to the action view's click, so both open
        // EditProfileActivity.
        rIvProfilePicture?.setOnClickListener { rBProfileAction?.callOnClick() }
        rBProfileAction?.setOnClickListener {
            hostFragment.activity?.run {
                startActivity(newIntent<EditProfileActivity>())
            }
        }
    }
}
