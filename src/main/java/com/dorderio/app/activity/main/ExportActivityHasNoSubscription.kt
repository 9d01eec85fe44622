/*
 * True when the formats repository reports that there is no subscription.
 */
package com.dorderio.app.activity.main

val ExportActivity.hasNoSubscription
  get() = !formatsRepository.hasSubscription()
