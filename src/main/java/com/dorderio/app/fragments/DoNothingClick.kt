/*
 * Dialog click handler that ignores its DialogInterface; visible only in this file.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface

private object DoNothingClick : Function1<DialogInterface, Unit> {
    override operator fun invoke(unused: DialogInterface) = Unit
}
