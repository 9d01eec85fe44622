/*
 * A dismiss listener that does nothing, for dialogs whose dismissal needs no action.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface

internal val ignoreDismissOne: (DialogInterface) -> Unit = {}
