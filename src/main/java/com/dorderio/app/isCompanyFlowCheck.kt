/*
 * Exposes the isCompanyFlow value through a plain function call.
 */
package com.dorderio.app

import com.dorderio.app.utilities.isCompanyFlow

fun isCompanyFlowCheck(): Boolean = isCompanyFlow
