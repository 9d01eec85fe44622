/*
 * Function object that returns the stored activity's view with the stored id, or null when no view
 * matches.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class TemplateAutomationActivityBindOptional3(private val `$outer`: Activity, private val `$id`: Int) : () -> View? {
  override fun invoke(): View? {
    return `$outer`.findViewById(`$id`)
  }
}
