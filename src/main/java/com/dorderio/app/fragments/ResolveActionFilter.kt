/*
 * Filter predicate for resolved share targets that returns true only when none of four checks,
 * tried in order, matches the target's share label or activity name, and false on the first match.
 */
package com.dorderio.app.fragments

import android.content.pm.ResolveInfo
import androidx.fragment.app.FragmentActivity
import com.dorderio.app.network.Format

class ResolveActionFilter(
    private val options: ExportOptions,
    private val activity: FragmentActivity,
    private val reelsActions: List<ExportOptions.ReelsAction>?,
    private val formats: Array<Format>,
    private val blacklistedPackageNames: List<String>,
    private val hasConverter: Boolean,
    private val convertAndMuchMore: String,
    private val convertToPdf: String,
    private val convertToDoc: String,
    private val convertToJpg: String,
    private val convertToPng: String,
    private val activityList: List<ResolveInfo>
) : (ResolveInfo) -> Boolean {

    override fun invoke(ri: ResolveInfo): Boolean {
        val label = options.getShareLabel(activity, ri)

        return if (reelsActions?.isNotEmpty() == true && Format.MP4 in formats && ri.activityInfo.name == "com.facebook.inspiration.fbshorts.shareintent.InpirationFbShortsShareAlias") {
            // The matching alias is excluded but lends its loaded label to the first reels action,
            // so running the filter also changes reelsActions.
            reelsActions.first().label = ri.loadLabel(activity.packageManager).toString()

            false
        } else if (blacklistedPackageNames.any { it in label }) {
            false
        } else if (hasConverter && convertAndMuchMore in label ||
            label.contains(convertToPdf, ignoreCase = true) || hasConverter && label.contains(convertToDoc, ignoreCase = true) ||
            label.contains(convertToJpg, ignoreCase = true) || label.contains(convertToPng, ignoreCase = true)
        ) {
            // Because && binds tighter than ||, only the convertAndMuchMore and Doc matches need
            // hasConverter, while PDF, JPG and PNG matches always reject, and only those last four
            // ignore case.
            false
        } else if (activityList.any { options.getShareName(activity, it) == label }) {
            // Rejects a label equal to the share name of any entry in activityList.
            false
        } else
            true
    }
}
