/*
 * Lets a screen start a new design project and open it in the editor, by one of two routes. The
 * animation route reads try-animation template IDs from the loaded config, fetches the config
 * again if that list is missing or empty, and creates a project from one random valid ID. The
 * blank route asks for a known format when one matches the size, and otherwise for a custom size.
 * Both routes pass their request to createProjectFrom, whose callback sends cmdDestroyEditor
 * before it starts DesignEditorActivity with the new project, its ID and its folder ID.
 */
package com.dorderio.app.activity.main

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Event
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.appFlavor
import com.dorderio.app.utilities.APP_ID
import com.dorderio.app.utilities.emptyJson
import com.dorderio.app.utilities.isCompanyFlow
import com.dorderio.app.utilities.isMicroApp
import com.dorderio.app.utilities.matchingFormats
import com.dorderio.app.utilities.showError
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toJsonString
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.random.Random

interface CreateProjectEntry : CustomFormatSelection {
    /** Opens a random try-animation template from the config, or an empty square project in the company flow. */
    fun ScreenFragment.createProjectForAnimation() {
        Analytics.logEvent("Try animation")
        lifecycleScope.launch {
            // The company flow never reads the config: it opens a blank 1024 by 1024 px project
            // flagged argShowcaseAnimation, and it returns before any progress is shown.
            if (isCompanyFlow) {
                createEmptyProject(1024.0, 1024.0, "px", "argShowcaseAnimation")
                return@launch
            }

            showProgress(R.string.processing)

            // This key picks the array under try_animation_ids; when that key has no array, the
            // "default" array is used instead.
            val flavor = if (isMicroApp) appFlavor else APP_ID
            val joConfig = Dorderio.configLoader.loadConfig()
            val joTemplates1 = joConfig?.optJSONObject("templates")
            val jaTemplateIds1 = joTemplates1?.optJSONObject("try_animation_ids")?.let {
                it.optJSONArray(flavor) ?: it.optJSONArray("default")
            }

            // An empty array is handled the same as a missing one, so both lead to the fetch
            // below.
            val jaTemplateIds = if (jaTemplateIds1 != null && jaTemplateIds1.length() != 0)
                jaTemplateIds1
            else {
                val joConfig2 = Dorderio.configLoader.fetchConfig(false).first
                val joTemplates2 = joConfig2?.optJSONObject("templates")
                val jaTemplateIds2 = joTemplates2?.optJSONObject("try_animation_ids")?.let {
                    it.optJSONArray(flavor) ?: it.optJSONArray("default")
                }

                if (jaTemplateIds2 == null || jaTemplateIds2.length() == 0) {
                    logWarning("Could not load config try animation template IDs")

                    // The config calls suspend, so the fragment may have detached by now; the
                    // error is shown only while it is still attached.
                    if (isAttached())
                        context.showError()
                    return@launch
                }

                jaTemplateIds2
            }

            // optLong returns 0 for entries that are not numbers, and those are dropped. For
            // example, [12, "x", 0, 34] leaves [12, 34] and one of them is picked; a list with no
            // valid ID gives null.
            val templateId = (0 until jaTemplateIds.length())
                .asSequence()
                .map { jaTemplateIds.optLong(it) }
                .filter { it != 0L }
                .toList()
                .randomOrNull(Random)

            if (templateId == null) {
                logWarning("Corrupt config try animation template IDs: $jaTemplateIds")

                if (isAttached())
                    context.showError()
            } else if (isAttached()) {
                createProjectFrom(
                    emptyJson()
                        .put("template", templateId)
                ) { project, projectId, folderId ->
                    Event("cmdDestroyEditor").send()

                    this@CreateProjectEntry.hostActivity?.run {
                        startActivity(
                            newIntent<DesignEditorActivity>(
                                "argProjectId" to projectId,
                                "argProject" to project?.toJson(),
                                "argFolderId" to folderId,
                                "cmdShowAnimation" to true
                            )
                        )
                    }
                }
            }
        }
    }

    /** Creates an empty project of the given size and opens it in the editor with [flowFlagName] set. */
    fun createEmptyProject(width: Double, height: Double, unit: String, flowFlagName: String) {
        val size = Size(width, height)
        // Only the first format that matches the size and unit is considered.
        val currentFormat = matchingFormats(size, unit).firstOrNull()

        val joParams = JSONObject()

        // A format ID that is missing, not numeric or zero falls back to custom_format. For
        // example, 1024 by 1024 px with no matching format sends {width: 1024.0, height: 1024.0,
        // unit: "px"}.
        if (currentFormat == null || (currentFormat.id.toLongOrNull() ?: 0L) == 0L)
            joParams.put("custom_format", JSONObject().put("width", width).put("height", height).put("unit", unit))
        else
            joParams.put("format", currentFormat.id)

        createProjectFrom(joParams) { project, projectId, folderId ->
            Event("cmdDestroyEditor").send()

            hostActivity?.run {
                startActivity(
                    newIntent<DesignEditorActivity>(
                    "argProjectId" to projectId,
                    "argProject" to project?.toJson(),
                    "argFolderId" to folderId,
                    "argPreviewBlankSize" to size.toJsonString(),
                    flowFlagName to true))
            }
        }
    }
}
