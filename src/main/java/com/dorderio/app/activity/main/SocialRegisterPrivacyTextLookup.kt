/*
 * Looks up the view for the stored id in the activity whenever this function runs.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class SocialRegisterPrivacyTextLookup(
  private val activity: Activity,
  private val id: Int
) : Function0<View> {
  override fun invoke(): View = activity.findViewById<View>(id)
}
