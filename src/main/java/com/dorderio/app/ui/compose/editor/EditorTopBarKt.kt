/*
 * Draws the editor's action bar as a horizontal strip in portrait or a vertical strip otherwise,
 * and builds its action list from the enum types. EditorTopBar sizes the outer box, Content splits
 * the actions into start, center and end groups by type, ContentGroup chooses a Row or a Column,
 * and Elements draws each action as a tinted clickable icon or a spacer of the same size. Each
 * visible icon reports its bounds, relative to the root, through onPositioned whenever Compose
 * reports its global position, so callers can anchor other UI to it. buildActions maps each type
 * to an icon and a content description, and passes false as the second constructor argument only
 * for UNDO and REDO.
 */
package com.dorderio.app.ui.compose.editor

import android.content.res.Resources
import android.graphics.Rect
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dorderio.app.ui.compose.components.CoreImage
import com.dorderio.app.ui.compose.components.CoreImageConfig
import com.dorderio.app.ui.compose.utils.borderlessClickable
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorOnPrimary
import com.dorderio.core.base.getString2
import com.dorderio.multiplatform.feature.core.theme.DorderioTheme
import com.dorderio.wattpadcovers.R
import kotlin.math.roundToInt

@Composable
@Preview
private fun PreviewEditorTopBar() {
    DorderioTheme {
        // The preview calls buildActions without resources, so every description is resolved
        // through getString2.
        EditorTopBar(EditorTopBarState(isPortrait = true, actions = buildActions()))
    }
}

@Composable
fun EditorTopBar(
    state: EditorTopBarState,
    onLongClick: (EditorTopBarAction) -> Unit = {},
    onClick: (EditorTopBarActionType) -> Unit = {},
    onPositioned: (EditorTopBarActionType, Rect) -> Unit = { _, _ -> }
) {
    val isPortrait = state.isPortrait
    val barSize = dimensionResource(R.dimen.editor_bar_size)
    // The bar size is the fixed cross dimension: height in portrait, where the bar fills the
    // width, and width otherwise, where it fills the height.
    val modifier = (if (!isPortrait) Modifier.fillMaxHeight().width(barSize) else Modifier.fillMaxWidth().height(barSize))
    Box(modifier) {
        Content(isPortrait, state.actions, onLongClick, onClick, onPositioned)
    }
}

@Composable
private fun BoxScope.Content(
    isPortrait: Boolean,
    actions: List<EditorTopBarAction>,
    onLongClick: (EditorTopBarAction) -> Unit,
    onClick: (EditorTopBarActionType) -> Unit,
    onPositioned: (EditorTopBarActionType, Rect) -> Unit
) {
    // This one dimension becomes start padding in portrait and top padding otherwise, so the
    // offset always runs along the bar's main axis.
    val dimen = dimensionResource(R.dimen.editor_margin_to_back_button)
    // Leading group, kept clear of the back button
    ContentGroup(
        Modifier.wrapContentSize()
            .align(if (isPortrait) Alignment.CenterStart else Alignment.TopCenter)
            .padding(start = if (isPortrait) dimen else 0.dp, top = if (isPortrait) 0.dp else dimen),
        isPortrait, actions.filter { action -> action.isVisible && EditorTopBarActionType.startTypes().contains(action.type) }, onLongClick, onClick, onPositioned
    )
    // Centered group keeps hidden actions so that they take up space
    ContentGroup(
        Modifier.wrapContentSize().align(Alignment.Center),
        isPortrait, actions.filter { action -> EditorTopBarActionType.centerTypes().contains(action.type) }, onLongClick, onClick, onPositioned
    )
    // The trailing group drops hidden actions like the leading one does, and sits 4dp in from the
    // end edge in portrait or the bottom edge otherwise.
    ContentGroup(
        Modifier.wrapContentSize()
            .align(if (isPortrait) Alignment.CenterEnd else Alignment.BottomCenter)
            .padding(end = if (isPortrait) 4.dp else 0.dp, bottom = if (isPortrait) 0.dp else 4.dp),
        isPortrait, actions.filter { action -> action.isVisible && EditorTopBarActionType.endTypes().contains(action.type) }, onLongClick, onClick, onPositioned
    )
}

@Composable
private fun ContentGroup(
    modifier: Modifier,
    isPortrait: Boolean,
    elements: List<EditorTopBarAction>,
    onLongClick: (EditorTopBarAction) -> Unit,
    onClick: (EditorTopBarActionType) -> Unit,
    onPositioned: (EditorTopBarActionType, Rect) -> Unit
) {
    // Orientation decides only the container and its cross-axis centering; Elements still receives
    // the flag because it uses it to choose slot widths.
    if (isPortrait) {
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            Elements(true, elements, onLongClick, onClick, onPositioned)
        }
    } else {
        Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            Elements(false, elements, onLongClick, onClick, onPositioned)
        }
    }
}

@Composable
private fun Elements(
    isPortrait: Boolean,
    elements: List<EditorTopBarAction>,
    onLongClick: (EditorTopBarAction) -> Unit,
    onClick: (EditorTopBarActionType) -> Unit,
    onPositioned: (EditorTopBarActionType, Rect) -> Unit
) {
    val colorOnPrimary = LocalContext.current.colorOnPrimary
    elements.forEach { editorTopBarAction ->
        val modifier = Modifier.width(if (isPortrait) 44.dp else 48.dp).height(48.dp)
        if (editorTopBarAction.isVisible) {
            // The rect is built from the rounded root position plus the measured pixel size; for
            // example, position (10.4, 20.6) with size 44x48 gives Rect(10, 21, 54, 69).
            val positionedModifier = modifier.onGloballyPositioned { coordinates ->
                val positionInRoot = coordinates.positionInRoot()
                val left = positionInRoot.x.roundToInt()
                val top = positionInRoot.y.roundToInt()
                onPositioned(
                    editorTopBarAction.type,
                    Rect(left, top, coordinates.size.width + left, coordinates.size.height + top)
                )
            }
            // Long click passes the whole action to the caller, while a plain click passes only
            // its type.
            val clickableModifier = positionedModifier.borderlessClickable(
                { onLongClick(editorTopBarAction) },
                { onClick(editorTopBarAction.type) }
            )
            // Highlighted types use the accent colour from the context, and all others use the
            // colour meant for content on the primary colour.
            val tint = if (editorTopBarAction.type.isHighlighted()) LocalContext.current.accentColor else colorOnPrimary
            CoreImage(clickableModifier, editorTopBarAction.iconRes, CoreImageConfig(tint))
        } else {
            Spacer(modifier)
        }
    }
}

/**
 * By default every enum value is mapped, in enum order; callers can pass a subset of types to
 * restrict the list.
 */
fun buildActions(resources: Resources? = null, types: Array<out EditorTopBarActionType> = EditorTopBarActionType.values()): List<EditorTopBarAction> {
    return types.map({ type ->
        var inner = when (type) {
            EditorTopBarActionType.LAYERS -> Pair(R.drawable.editor_layers, R.string.layers)
            EditorTopBarActionType.ANIMATION -> Pair(R.drawable.editor_animation, R.string.animations)
            EditorTopBarActionType.UNDO -> Pair(R.drawable.ic_undo_24dp, R.string.undo)
            EditorTopBarActionType.REDO -> Pair(R.drawable.ic_redo_24dp, R.string.redo)
            EditorTopBarActionType.MORE -> Pair(R.drawable.ic_more_vert_24dp, R.string.more_options)
            EditorTopBarActionType.PRINT -> Pair(R.drawable.ic_print_24dp, R.string.order_print)
            EditorTopBarActionType.DOWNLOAD -> Pair(R.drawable.ic_file_download_24dp, R.string.download)
            EditorTopBarActionType.SHARE -> Pair(R.drawable.editor_export, R.string.share)
            EditorTopBarActionType.SAVE -> Pair(R.drawable.ic_save_24dp, R.string.save)
            EditorTopBarActionType.DONE -> Pair(R.drawable.ic_done_outline_24dp, R.string.done)
        }
        var iconRes = inner.component1()
        var contentDescriptionRes = inner.component2()
        // With no Resources the string is resolved through getString2 instead.
        var contentDescription = resources?.getString(contentDescriptionRes) ?: getString2(contentDescriptionRes)
        // The second argument is false for UNDO and REDO and true for every other type.
        EditorTopBarAction(type, type != EditorTopBarActionType.UNDO && type != EditorTopBarActionType.REDO, iconRes, contentDescription)
    })
}
