/*
 * Defers a view lookup: each invocation searches the held activity's hierarchy for the stored id
 * again.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class SocialRegisterEmailNotificationsLookup(
  private val activity: Activity,
  private val id: Int
) : Function0<View> {
  override fun invoke(): View = activity.findViewById<View>(id)
}
