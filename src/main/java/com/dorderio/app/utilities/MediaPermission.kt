package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.core.util.Permission
import com.dorderio.core.util.checkPermission

/**
 * Runs [action] when the app may read the device's images (where a brand kit's logos and pictures
 * come from); otherwise asks for that permission (request code 5003) and the user goes on again.
 */
fun Activity.withPermissions(action: () -> Unit) {
    if (checkPermission(5003, Permission.CAMERA_ROLL)) action()
}
