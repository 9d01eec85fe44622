/*
 * Adapts findViewById into a Function0, so callers receive the view only when they invoke it.
 */
package com.dorderio.app.activity.main

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class SocialRegisterLanguageLookup(
  private val activity: Activity,
  private val id: Int
) : Function0<View> {
  override fun invoke(): View = activity.findViewById<View>(id)
}
