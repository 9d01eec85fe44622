package com.dorderio.app.widget

import com.dorderio.app.model.Project
import com.dorderio.core.fragment.FragmentDescribable
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * What can be done with a project from its options, each offered only where its [projectCondition]
 * holds for the project, the workspace's restrictions and whether the editor is open.
 */
enum class Action(override val titleId: Int, val projectCondition: (Project, JSONObject?, Boolean) -> Boolean) : FragmentDescribable {
    IMPORT(R.string.action_import, IsOwnedAndAllowed),
    EDIT(R.string.edit, IsOwned),
    VIEW(R.string.view, ReturnTrue),
    VIEW_ANNOTATE_SIGN(R.string.view_annotate_sign, IsPaidAndUsageEnabled),
    DUPLICATE(R.string.duplicate, IsOwned),
    MERGE(R.string.merge, IsPdfProjectWithTools),
    SPLIT(R.string.split, HasMultiplePages),
    ORDER_PRINT(R.string.order_print, IsPrintFileEnabled),
    PRINT(R.string.print, IsPrintableWithNonPixelUnits),
    DOWNLOAD(R.string.download, IsNotRestrictedAndEnabled),
    SHARE(R.string.share, IsShareFileNotRestricted),
    EXPORT(R.string.export, IsDownloadFileAllowed),
    CONVERT(R.string.convert, CanUseProjectUsage),
    TEAM_UP(R.string.team_up, IsReadyToUse),
    DELETE(R.string.delete, IsNotOwnedOrRestricted),
    ARCHIVE(R.string.archive, IsOwnedAndUnrestricted),
    SETTINGS(R.string.settings, IsOwned);

    /** Whether this action is offered for [project] under [restrictions], in the editor or not. */
    fun availability(project: Project, restrictions: JSONObject?, insideEditor: Boolean): Boolean =
        projectCondition(project, restrictions, insideEditor)
}
