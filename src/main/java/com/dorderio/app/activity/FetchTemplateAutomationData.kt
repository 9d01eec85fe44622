/*
 * Loads everything the template automation screen needs: the company, the campaign (kept as
 * "collection"), the template, content assets, user details and user placeholder assets. fetchData
 * starts only the loaders whose flag is false and runs them in parallel through
 * ParallelErrorCollector. The loaders write their results into the shared Ref.ObjectRef holders.
 * If any loader reports an error, showLoadError puts up an error screen. Otherwise, placeholder
 * groups built from the collection (or the company) and the template decide between showCompany
 * and showList on the main dispatcher.
 */
package com.dorderio.app.activity

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.TemplatePlaceholdersGroupType
import com.dorderio.app.network.model.UserDetailsResponse
import com.dorderio.app.utilities.activeCompany
import com.dorderio.app.utilities.activeCompanyId
import com.dorderio.app.utilities.isCompanyUser
import com.dorderio.core.util.ParallelErrorCollector
import com.dorderio.core.util.catchAndLog
import com.dorderio.core.util.mainDispatcher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The assets response is not kept here. A failed response only turns into an exception, so the
 * caller sees the load as failed.
 */
internal suspend fun TemplateAutomationActivity.loadAssets() {
    val response = getRepository().fetchAssets(
        brandKitContext,
        BrandKitAssetType.CONTENT,
        this,
        forceRefresh = true
    )

    if (!response.isSuccess()) {
        error("No assets found")
    }
}

/**
 * Stores the campaign in the collection holder. A response with null data throws instead of
 * writing null.
 */
private suspend fun TemplateAutomationActivity.loadCampaign(collection: Ref.ObjectRef<JSONObject>) {
    collection.element = getRepository().getCampaign(campaignId, true).let { response ->
        response.data ?: error("No campaign found")
    }
}

/**
 * Passes companyId both as a number and as a string. Either a null response or null data throws.
 */
private suspend fun TemplateAutomationActivity.loadCompany(company: Ref.ObjectRef<JSONObject>) {
    company.element = getRepository().api.fetchCompany(companyId, true, companyId.toString()).let { response ->
        response?.data ?: error("No company found")
    }
}

/**
 * Only the null check matters. The asset data is not stored anywhere in this function.
 */
internal suspend fun TemplateAutomationActivity.loadPlaceholderAssets() {
    getRepository().api.fetchUserPlaceholderAssets().data.let { response ->
        response ?: error("No user placeholder assets found")
    }
}

/**
 * The template is stored and its status passed to markFailure before any check, so a missing
 * template is still recorded.
 */
internal suspend fun TemplateAutomationActivity.loadTemplate(template: Ref.ObjectRef<JSONObject>, collection: Ref.ObjectRef<JSONObject>) {
    val response = getRepository().getTemplate(templateId, true)
    val data = response.data
    template.element = data
    markFailure("template", response.statusCode)

    // The template error is held back rather than thrown. For example, with no template and
    // campaignId -1, the error thrown is "No campaign found" instead.
    var exception: Exception? = if (data == null) IllegalStateException("No template found") else null

    // The format lookup runs only when the template exists and no campaign id is known yet.
    if (data == null || campaignId >= 0) {
        if (campaignId < 0) {
            exception = IllegalStateException("No campaign found")
        }
    } else {
        // optLong returns 0 for a missing key, so this check rejects only negative stored formats.
        val format = data.optLong("format")
        if (format < 0) {
            throw IllegalStateException("No format found")
        }

        // The campaign is resolved through the template's format
        campaignId = getRepository().fetch(
            "brand/companies/%1\$s/formats/%2\$s".format(activeCompanyId, format),
            baseUrl = AppConfig.baseUrl()
        ).let { response ->
            response.data
        }?.optLong("campaign_id") ?: 0

        // The fetch falls back to 0 when the response or campaign_id is missing. So this throws
        // only for a negative stored campaign_id, and campaign 0 gets loaded otherwise.
        if (campaignId < 0) {
            throw IllegalStateException("No campaign found")
        }

        val campaignResponse = getRepository().getCampaign(campaignId, true)
        collection.element = campaignResponse.data
        markFailure("collection", campaignResponse.statusCode)
    }

    // Raised only after the campaign branch has run or been skipped.
    exception?.let { throw it }
}

/**
 * Succeeds only for a UserDetailsResponse.Success with non-null data. The details themselves are
 * not stored here.
 */
internal suspend fun TemplateAutomationActivity.loadUserDetails() {
    getUserRepository().getUserDetails().let { response ->
        (response as? UserDetailsResponse.Success)?.response?.data ?: error("No user details found")
    }
}

/**
 * The bottom sheet fallback is updated before the checks. The error screen is skipped if the
 * activity is finishing or failedDataKeys is empty.
 */
private suspend fun TemplateAutomationActivity.showLoadError() {
    withContext(mainDispatcher()) {
        addOrRemoveBottomSheetFallback()

        if (isFinishing)
            return@withContext

        if (failedDataKeys.isEmpty())
            return@withContext

        tb()?.elevation = 0f

        // The retry shows the loading screen and calls the parameterless fetchData from
        // lifecycleScope.
        showErrorScreen {
            lifecycleScope.launch {
                showLoadingScreen()

                fetchData()
            }
        }
    }
}

/**
 * Content assets are requested again for company users even when contentAssetsLoaded is true.
 */
suspend fun TemplateAutomationActivity.fetchData(
    customizationCompanyLoaded: Boolean,
    campaignLoaded: Boolean,
    templateLoaded: Boolean,
    contentAssetsLoaded: Boolean,
    userDetailsLoaded: Boolean,
    userPlaceholderAssetsLoaded: Boolean,
    company: Ref.ObjectRef<JSONObject>,
    collection: Ref.ObjectRef<JSONObject>,
    template: Ref.ObjectRef<JSONObject>
) {
    // Only the data that has not been loaded yet is requested, all in parallel
    val errors = ParallelErrorCollector.collect(
        arrayOf<(suspend () -> Unit)?>(
            if (!customizationCompanyLoaded) suspend { loadCompany(company) } else null,
            if (!campaignLoaded && campaignId >= 0) suspend { loadCampaign(collection) } else null,
            if (!templateLoaded) (LoadTemplateRef(this, template, collection) as suspend () -> Unit) else null,
            if (contentAssetsLoaded && !isCompanyUser) null else (LoadAssetsRef(this) as suspend () -> Unit),
            if (!userDetailsLoaded) (LoadUserDetailsRef(this) as suspend () -> Unit) else null,
            if (!userPlaceholderAssetsLoaded) (LoadPlaceholderAssetsRef(this) as suspend () -> Unit) else null
        )
    )

    if (errors.isNotEmpty()) {
        showLoadError()
        return
    }

    // catchAndLog returns the thrown exception, or null when the block completes.
    val exception = catchAndLog {
        // The campaign takes precedence over the company. If both are null, the !! throws here.
        val source = collection.element ?: company.element!!

        placeholderGroups(source, template.element)?.let { placeholderGroups ->
            if (
                placeholderGroups.any { it.type == TemplatePlaceholdersGroupType.MLS } &&
                isCompanyUser &&
                (activeCompany?.settings == null || activeCompany?.fonts == null)
            ) {
                // MLS groups need the active company's settings and fonts. When either is missing
                // for a company user, the company is fetched again with placeholders.
                val company = getRepository().fetchCompany(withPlaceholders = true).first

                withContext(mainDispatcher()) {
                    showCompany(company, placeholderGroups)
                }
            } else {
                withContext(mainDispatcher()) {
                    showList(placeholderGroups)
                }
            }
        } ?: withContext(mainDispatcher()) {
            // Null placeholder groups still show an empty list rather than an error.
            showList(emptyList())
        }
    }

    if (exception != null) {
        showLoadError()
    }
}
