/*
 * Extension on Formats that only delegates to its reloadFormats().
 */
package com.dorderio.app.fragments.create

fun Formats.fillPagerReload() {
  reloadFormats()
}
