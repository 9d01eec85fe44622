package com.dorderio.app.activity

import android.app.Activity
import android.view.View
import android.widget.EditText

/**
 * Searches the activity again on each invoke, so the result follows the current layout.
 */
class TemplateAutomationActivityBindOptional1(private val `$outer`: Activity, private val `$id`: Int) : () -> EditText? {
  // null when the view is missing or is not an EditText
  override fun invoke(): EditText? {
    return `$outer`.findViewById<View>(`$id`) as? EditText
  }
}
