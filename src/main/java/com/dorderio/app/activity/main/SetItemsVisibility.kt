package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.PrintOptions

/**
 * Null items count as zero, so the option stays hidden.
 */
internal fun setItemsVisibility(selection: OrderPrintActivity.PrintOptionSelection, items: Collection<String>?) {
  // Sub-product options show as soon as there is one item, other types only when there is more than one
  selection.view.visibility = if ((items?.size ?: 0) > if (selection.type == PrintOptions.Type.SUB_PRODUCT_TYPE) 0 else 1) View.VISIBLE else View.GONE
  // The title always follows the option view, so a hidden option never leaves its title showing.
  selection.titleView.visibility = if (selection.view.visibility != View.VISIBLE) View.GONE else View.VISIBLE
}
