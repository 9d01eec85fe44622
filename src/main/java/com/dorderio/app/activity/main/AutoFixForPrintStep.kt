/*
 * Extension on OrderPrintActivity that calls onAutoFixStep, passing zero.
 */
package com.dorderio.app.activity.main

internal fun OrderPrintActivity.autoFixForPrintStep() {
  onAutoFixStep(0)
}
