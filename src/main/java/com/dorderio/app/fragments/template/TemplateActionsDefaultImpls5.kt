/*
 * Works out the preview image, blank-page size and analytics labels for a template, packs them
 * with the project, folder and editor arguments into an intent for DesignEditorActivity, and
 * starts it. In the create flows the editor is opened either directly or for a result. When adding
 * a page or changing a template, an existing editor is brought to the front, and the calling
 * toolbar activity then finishes with RESULT_OK.
 */
package com.dorderio.app.fragments.template

import android.content.Intent
import android.net.Uri
import android.view.View
import com.dorderio.app.Screen
import com.dorderio.app.activity.main.DesignEditorActivity
import com.dorderio.app.model.DesignTemplate
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.model.Project
import com.dorderio.app.model.Size
import com.dorderio.app.model.Template
import com.dorderio.app.model.TemplateItem
import com.dorderio.app.sendEvent
import com.dorderio.core.util.describe
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.toolbarActivity
import kotlin.jvm.internal.Ref

/**
 * Opens the design editor for a project created from (or being set up with) a template.
 */
internal class TemplateActionsDefaultImpls5(
    private val previewOverrideUrl: String?,
    private val itemView: View?,
    private val templateActions: TemplateActions,
    private val position: Int,
    private val item: TemplateItem,
    private val usingCredit: Boolean,
    private val startAtPage: Int?,
    private val restrictedItem: Template?,
    private val format: LayoutFormat?,
    private val project: Project?,
    private val blankTemplateOrGrid: Boolean,
    private val projectId: String?,
    private val folderId: Long,
    private val editorUrl: String?,
    private val jsString: Ref.ObjectRef<String>,
    private val skipViewer: Boolean
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The preview is loaded from the row's view only when no override URL was passed.
        val imagePreviewUrl: Uri? = if (previewOverrideUrl == null && itemView != null) {
            templateActions.loadPreviewUri(itemView, position, item)
        } else {
            null
        }
        // Preview precedence is the override URL, then the loaded preview, then a
        // restricted-template page thumbnail, then the design template's own preview URL, which
        // may still be null.
        var param: String? = previewOverrideUrl
        if (param == null) {
            param = if (imagePreviewUrl != null) {
                imagePreviewUrl.toString()
            } else if ((usingCredit && startAtPage != null || templateActions.isMultiPage()) && restrictedItem != null) {
                val thumbnails = restrictedItem.thumbnails
                // Page index skips over the non-restricted items preceding this position
                val pageIndex = if (startAtPage != null) {
                    // startAtPage counts from 1, so page 3 reads thumbnail index 2.
                    startAtPage - 1
                } else {
                    // For example, position 5 with two non-Template items before it gives index
                    // 3.
                    position - templateActions.items.subList(0, position).count { it !is Template }
                }
                thumbnails[pageIndex].buildUrl(restrictedItem, format, project)
            } else {
                (item as? DesignTemplate)?.getPreviewUrl(format, project)
            }
        }
        // A blank size is passed only for a design template opened as blank or grid with a known
        // format.
        val blankFormat = if (item is DesignTemplate && blankTemplateOrGrid && format != null) {
            Size(format.width, format.height)
        } else {
            null
        }
        // Both analytics labels are set only for a non-credit CREATE flow with a restricted item
        // outside the generated-templates screen; the second also needs a format.
        val analyticsName = if (!usingCredit
            && templateActions.fragment.screen != Screen.GENERATED_TEMPLATES
            && templateActions.flow == PickTemplateFlow.CREATE
            && restrictedItem != null
        ) {
            restrictedItem.describe()
        } else {
            null
        }
        val analyticsName2 = if (!usingCredit
            && restrictedItem != null
            && templateActions.fragment.screen != Screen.GENERATED_TEMPLATES
            && templateActions.flow == PickTemplateFlow.CREATE
            && format != null
        ) {
            format.describe()
        } else {
            null
        }
        // Without a start page the parameters are built for page 1.
        val params = templateActions.buildParams(item, startAtPage ?: 1, analyticsName2, analyticsName)
        // Position 5 gives the data key followed by _5 as the transition name.
        val dataKey2 = templateActions.dataKey + "_" + position
        val fragment = templateActions.fragment
        // The parameter pairs come first, then the fixed editor arguments; argCreatedFromTemplate
        // is the inverse of skipViewer, and argReopenAppOnFinish is true only when a project id
        // was passed in.
        val array = arrayOf(
            *templateActions.toPairArray(params),
            "argProjectId" to (projectId ?: project?.encodedId),
            "argFolderId" to folderId,
            "argUrlString" to editorUrl,
            "argPreviewUrl" to param,
            "argPreviewBlankSize" to blankFormat?.describe(),
            "argTransitionName" to dataKey2,
            "argOnEditorLoadedJsStringToRun" to jsString.element,
            "argCreatedFromTemplate" to !skipViewer,
            "argKeepPageOrderOpen" to (!templateActions.isCompanyFlow() && blankFormat != null
                && templateActions.flow == PickTemplateFlow.EDITOR_ADD_PAGE),
            "argReopenAppOnFinish" to (projectId != null)
        )
        val activity = fragment.activity
        val action = if (activity != null) {
            newIntent(activity, DesignEditorActivity::class.java, *array)
        } else {
            null
        }
        // Without an attached activity no intent is built and nothing is launched.
        if (action == null) {
            return
        }
        // In the create flows cmdDestroyEditor is sent before the launch; skipViewer picks a plain
        // start, otherwise request code 9100 returns a result to this fragment.
        if (templateActions.flow != PickTemplateFlow.EDITOR_ADD_PAGE
            && templateActions.flow != PickTemplateFlow.EDITOR_CHANGE_TEMPLATE
        ) {
            "cmdDestroyEditor".sendEvent()
            if (skipViewer) {
                templateActions.fragment.startActivity(action, null)
            } else {
                templateActions.fragment.startActivityForResult(action, 9100, null)
            }
        } else {
            val activity2 = templateActions.fragment.toolbarActivity
            if (activity2 != null) {
                // SINGLE_TOP and REORDER_TO_FRONT reuse an editor already in the task instead of
                // stacking a new one, and ToolbarFinishAction closes the toolbar activity with
                // RESULT_OK after the start.
                activity2.startActivityAndThen(action.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), ToolbarFinishAction(activity2))
            }
        }
    }
}
