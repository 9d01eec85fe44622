/*
 * Function object that looks up the view with the stored id in the stored activity on every call,
 * with no caching.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.view.View

class TemplateAutomationActivityBind6(private val `$outer`: Activity, private val `$id`: Int) :
    () -> View {
  override fun invoke(): View {
    return `$outer`.findViewById(`$id`)
  }
}
