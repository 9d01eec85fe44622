/*
 * True when the export activity's categories have no items or no options.
 */
package com.dorderio.app.activity.main

val ExportActivity.hasEmptyCategories
  get() = categories.items.none() || categories.options.none()
