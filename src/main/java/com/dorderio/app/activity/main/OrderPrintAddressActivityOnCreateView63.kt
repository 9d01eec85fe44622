/*
 * Runs an address autocomplete lookup for a typed query, but only if the address field still holds
 * that query. It shows the end icon and widens the field's end padding to fit it. Then, on a
 * background dispatcher, it builds a HERE suggest request centred on the country and sends it
 * through FirestarterK on the activity's lifecycle scope. When the reply arrives and the field
 * still matches, it restores the padding and reports errors. Otherwise it parses the suggestions,
 * caches them and shows them in the dropdown.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Country
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.getUserLocaleOrDefault
import com.dorderio.app.utilities.parseSuggestions
import com.dorderio.app.utilities.showAddressError
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.catchingAndReportingErrors
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.logError
import com.dorderio.core.util.setVisibilityOf
import com.dorderio.core.util.textOf
import com.dorderio.core.view.SearchFilters
import com.google.android.gms.maps.model.LatLng
import java.net.URLEncoder

private class OrderPrintAddressActivityOnCreateView63(
    private val query: String,
    private val activity: OrderPrintAddressActivity,
    private val countryCode: String
) : (() -> Unit) {
    override fun invoke() {
        // Checking the field again drops work for a query the user has already typed past.
        if (query == activity.addressView.textOf) {
            activity.endIcon.setVisibilityOf(View.VISIBLE)
            // End padding reserves room for both end views, e.g. clear 48 + margin 8 + icon 24 +
            // margin 8 = 88 px; views without margin params count 0.
            activity.addressView.setPaddingRelative(
                activity.addressView.paddingStart,
                activity.addressView.paddingTop,
                activity.clearButton.width + ((activity.clearButton.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) + activity.endIcon.width + ((activity.endIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0),
                activity.addressView.paddingBottom
            )

            doAsync(
                activity,
                scope = activity.lifecycleScope,
                dispatcher = backgroundDispatcher
            ) {
                var url = "suggest.json?apiKey=YOUR_HERE_API_KEY&query=" +
                    URLEncoder.encode(query, "utf-8")

                // The country center is resolved once and kept on the activity; later queries
                // reuse it.
                if (activity.countryCenter == null)
                    activity.countryCenter = Country.loadCountries(weakRef.get())
                        ?.firstOrNull { it.code == countryCode }
                        ?.let { LatLng(it.latitude, it.longitude) }

                // The lookup yields null if countries fail to load, weakRef is empty or no entry
                // has this code.
                if (activity.countryCenter == null) {
                    logError(Exception("Unable to get center of country $countryCode"))
                    activity.countryCenter = LatLng(37.09024, -95.712891) // fallback when the country has no known center
                }

                // The non-null assertions hold because both branches above leave countryCenter
                // set.
                url += "&prox=${activity.countryCenter!!.latitude},${activity.countryCenter!!.longitude}"
                url += "&language=${getUserLocaleOrDefault().language}"

                // If weakRef no longer gives an activity, no request is sent.
                weakRef.get()?.lifecycleScope?.let { scope ->
                    FirestarterK(
                        scope,
                        url,
                        httpUrl = "https://autocomplete.geocoder.ls.hereapi.com/6.2/",
                        noAuth = true,
                        success = { res ->
                            if (query == activity.addressView.textOf) {
                                activity.endIcon.setVisibilityOf(View.GONE)
                                // End padding now reserves only the clear button, e.g. start 16 +
                                // clear 48 + margin 8 = 72 px.
                                activity.addressView.setPaddingRelative(
                                    activity.addressView.paddingStart,
                                    activity.addressView.paddingTop,
                                    activity.addressView.paddingStart + activity.clearButton.width + ((activity.clearButton.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0),
                                    activity.addressView.paddingBottom
                                )

                                val json = res.payload?.optJSONArray("suggestions")
                                val weakActivity = weakRef.get()
                                // Codes 400 through 503 inclusive put the query back in the query
                                // field, log an event such as autocomplete_429 and focus the
                                // field; other codes fall through to the payload checks.
                                if (res.statusCode in 400..503) {
                                    logError(Exception("Here API autocomplete ${res.statusCode}"))
                                    activity.queryField.setText(query)
                                    activity.trackEvent("autocomplete_${res.statusCode}", true)
                                    activity.queryField.requestFocus()
                                } else if (json == null) {
                                    // A missing suggestions array shows the address error, even if
                                    // the activity reference is gone.
                                    weakActivity.showAddressError()
                                } else if (weakActivity != null) {
                                    // Parse, cache and adapter errors are caught and reported
                                    // instead of escaping the callback.
                                    catchingAndReportingErrors {
                                        weakActivity.suggestions =
                                            json.parseSuggestions(ArrayList(), addressSuggestionFactory())

                                        // The cache key joins language, country and query, e.g.
                                        // en, US, main st gives en_US_main st.
                                        Cache.suggestionCache[getUserLocaleOrDefault().language + "_" + countryCode + "_" + query] =
                                            weakActivity.suggestions!!

                                        weakActivity.addressView.setAdapter(
                                            SearchFilters(
                                                weakActivity,
                                                query,
                                                weakActivity.suggestions!!
                                            )
                                        )

                                        // The dropdown is opened explicitly after the adapter is
                                        // replaced.
                                        weakActivity.addressView.showDropDown()
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
