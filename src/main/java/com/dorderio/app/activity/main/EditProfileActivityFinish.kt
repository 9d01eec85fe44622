/*
 * Finishes the given activity when called; passed to runDelayed as a delayed callback.
 */
package com.dorderio.app.activity.main

internal class EditProfileActivityFinish(
    val activity: EditProfileActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
