/*
 * Dialog callback that accepts a DialogInterface and ignores it, doing nothing.
 */
package com.dorderio.app.activity.main

import android.content.DialogInterface
import kotlin.jvm.internal.Lambda

internal object AccountDeletedOk : Lambda<Unit>(1), Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) = Unit
}
