package com.dorderio.app.widget

import com.dorderio.app.model.Project
import org.json.JSONObject

/**
 * What can be done with a project from its options, each offered only where its [projectCondition]
 * holds for the project, the workspace's restrictions and whether the editor is open.
 */
enum class Action(val projectCondition: (Project, JSONObject?, Boolean) -> Boolean) {
    IMPORT(IsOwnedAndAllowed),
    EDIT(IsOwned),
    VIEW(ReturnTrue),
    VIEW_ANNOTATE_SIGN(IsPaidAndUsageEnabled),
    DUPLICATE(IsOwned),
    MERGE(IsPdfProjectWithTools),
    SPLIT(HasMultiplePages),
    ORDER_PRINT(IsPrintFileEnabled),
    PRINT(IsPrintableWithNonPixelUnits),
    DOWNLOAD(IsNotRestrictedAndEnabled),
    SHARE(IsShareFileNotRestricted),
    EXPORT(IsDownloadFileAllowed),
    CONVERT(CanUseProjectUsage),
    TEAM_UP(IsReadyToUse),
    DELETE(IsOwnedAndGroupEnabled),
    ARCHIVE(IsOwnedAndUnrestricted),
    SETTINGS(IsOwned);

    /** Whether this action is offered for [project] under [restrictions], in the editor or not. */
    fun availability(project: Project, restrictions: JSONObject?, insideEditor: Boolean): Boolean =
        projectCondition(project, restrictions, insideEditor)
}
