/*
 * Renders the editor's action bar as a horizontal row in portrait or a vertical column in
 * landscape, with one icon-and-caption cell for each permitted action. EditorBottomBar reads
 * visibility, orientation, selection, permissions and page count from EditorBottomBarState and
 * passes them to Content, which emits every cell directly into the parent Row or Column. Each cell
 * reports its root-relative rectangle through onPositioned after layout and forwards taps through
 * onClick. The bar holds no selection of its own, so the caller must supply a new state to move
 * the highlight.
 */
package com.dorderio.app.ui.compose.editor

import android.graphics.Rect
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.dorderio.app.ui.compose.components.CoreText
import com.dorderio.app.ui.compose.components.CoreTextConfig
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.colorOnPrimary
import com.dorderio.multiplatform.feature.core.theme.DorderioTheme
import com.dorderio.wattpadcovers.R
import kotlin.math.roundToInt

/**
 * Captions with fewer characters than this are held to one line; at eleven or more characters they
 * may wrap onto two.
 */
private const val SINGLE_LINE_THRESHOLD = 11

@Composable
private fun Content(
    modifier: Modifier,
    isPortrait: Boolean,
    selected: EditorBottomBarAction?,
    permissions: Map<EditorBottomBarAction, Boolean>,
    pagesAmount: Int = 0,
    onClick: (EditorBottomBarAction) -> Unit,
    onPositioned: (EditorBottomBarAction, Rect) -> Unit,
) {
  // Cells follow the enum's declaration order, and an action that is absent from the map or mapped
  // to false is skipped, so an empty map draws no cells.
  EditorBottomBarAction.entries.filter { permissions[it] == true }.forEach { action ->
    val isItemSelected = action == selected
    val context = LocalContext.current
    // Only the pages cell carries a count; null for every other action suppresses the number
    // overlay below.
    val amount = if (action == EditorBottomBarAction.PAGES) pagesAmount else null

    Box(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
              val position = coordinates.positionInRoot()
              // Root-relative float coordinates are rounded into an Android Rect whose right and
              // bottom edges are origin plus size, e.g. x 10.4 and width 60 give left 10 and right
              // 70.
              val left = position.x.roundToInt()
              val top = position.y.roundToInt()
              val rect = Rect(left, top, coordinates.size.width + left, coordinates.size.height + top)
              // This runs again whenever the cell's global position may have changed, so receivers
              // can get repeated calls for the same action.
              onPositioned(action, rect)
            }
            .clickable { onClick(action) },
        contentAlignment = if (isPortrait) {
          Alignment.BottomCenter
        } else {
          Alignment.Center
        }
    ) {
      // Both the icon tint and the text colors come from this one value, so a selected cell is
      // drawn entirely in the accent color.
      val color = if (isItemSelected) context.accentColor else context.colorOnPrimary
      Box(
        Modifier.fillMaxSize(),
        contentAlignment = if (isPortrait) Alignment.TopCenter else Alignment.Center
      ) {
        // For the pages action the padding works out to top 10dp and bottom 14dp in portrait, or
        // top 6dp and bottom 18dp in landscape, which leaves a 48dp total height unchanged.
        CoreImage(
          modifier = Modifier
              .height(48.dp)
              .padding(
                  start = 12.dp,
                  end = 12.dp,
                  // The pages icon is shifted down to make room for the page count
                  bottom = (if (isPortrait) 16.dp else 20.dp) -
                      (if (action == EditorBottomBarAction.PAGES) 2.dp else 0.dp),
                  top = (if (isPortrait) 8.dp else 4.dp) +
                      (if (action == EditorBottomBarAction.PAGES) 2.dp else 0.dp),
              ),
          resId = action.icon(),
          config = CoreImageConfig(
            tint = color,
            scaleType = ImageView.ScaleType.FIT_END,
          )
        )

        if (amount != null) {
          // The count is stacked over the icon inside the same full-size box, nudged 2dp to the
          // right and raised by its bottom padding so it sits within the icon area.
          CoreText(
            modifier = Modifier
                .requiredWidth(14.dp)
                .height(48.dp)
                .absoluteOffset(x = 2.dp)
                .padding(bottom = if (isPortrait) 9.dp else 16.dp),
            text  = amount.toString(),
            config = CoreTextConfig(
              resId = androidx.appcompat.R.style.TextAppearance_AppCompat_Caption,
              color = color,
              maxLines = 1,
              maxLength = 4,
              minFontSize = 12
            )
          )
        }
      }

      // In landscape the caption is shifted 20dp down by the offset, which moves where it is drawn
      // without changing the space that layout reserves for it.
      CoreText(
          modifier = Modifier
              .padding(
                  start = if (isPortrait) 0.dp else 1.dp,
                  end = if (isPortrait) 0.dp else 1.dp,
                  bottom = if (isPortrait) 4.dp else 0.dp,
              )
              .absoluteOffset(y = if (isPortrait) 0.dp else 20.dp),
          action.titleRes(),
          config = CoreTextConfig(
              resId = androidx.appcompat.R.style.TextAppearance_AppCompat_Caption,
              color = color,
              maxLines = if (context.getString(action.titleRes()).length < SINGLE_LINE_THRESHOLD) 1 else 2,
              maxLength = 8,
              minFontSize = 12
          )
      )
    }
  }
}

@Composable
fun EditorBottomBar(
    state: EditorBottomBarState,
    onClick: (EditorBottomBarAction) -> Unit = {},
    onPositioned: (EditorBottomBarAction, Rect) -> Unit = { _, _ -> },
) {
  // Returning before any layout means a hidden bar takes no space and never fires position
  // callbacks.
  if (!state.visible) return
  // This one dimension is the bar's thickness: its height in portrait and its width in landscape.
  val size = dimensionResource(id = R.dimen.editor_bar_size)
  if (state.isPortrait) {
    Row(
      modifier = Modifier
          .fillMaxWidth()
          .height(size),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // Every cell gets weight 1, so the row's width is split equally, e.g. five permitted actions
      // each get a fifth.
      Content(
          Modifier
              .weight(1f)
              .fillMaxHeight(),
          true,
          state.selected,
          state.permissions,
          state.pagesAmount,
          onClick,
          onPositioned
      )
    }
  } else {
    // Cells again take equal weights, here sharing the column's height instead of the row's width.
    Column(
      modifier = Modifier
          .fillMaxHeight()
          .width(size),
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.SpaceEvenly
    ) {
      Content(
          Modifier
              .weight(1f)
              .fillMaxWidth(),
          false,
          state.selected,
          state.permissions,
          state.pagesAmount,
          onClick,
          onPositioned
      )
    }
  }
}

@Preview
@Composable
private fun EditorBottomBarPreview() {
  // Granting every action makes the preview show all cells.
  val permissions = EditorBottomBarAction.entries.associateWith { true }
  DorderioTheme {
    Column(Modifier.size(1000.dp), verticalArrangement = Arrangement.Top) {
      var state = EditorBottomBarState(
        pagesAmount = 100,
        permissions = permissions,
        isPortrait = true
      )
      EditorBottomBar(
        state = state,
        onClick = {
          state = state.copy(selected = it)
        }
      )
      Spacer(Modifier.height(10.dp))
      // The second bar shows the landscape layout with a two-digit page count and no selection.
      EditorBottomBar(
        EditorBottomBarState(
          pagesAmount = 99,
          permissions = permissions,
          isPortrait = false
        )
      )
    }
  }
}
