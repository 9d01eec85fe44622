/*
 * Builds a VIEW intent for a URI and, when a chooser title is given, may replace it with a chooser
 * listing the apps that handle it, minus the excluded packages. The package manager is queried
 * with the plain intent, one package-bound intent is made for each remaining app, and the number
 * of those intents decides the result.
 */
package com.dorderio.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.dorderio.core.base.getString2

fun buildOpenIntent(uri: String, @StringRes chooserTitle: Int?, context: Context, vararg excludePackageNames: String): Intent {
    var intent = Intent(Intent.ACTION_VIEW, uri.toUri())

    // With no title the plain intent is returned unchanged, and the excluded packages are never
    // consulted.
    if (chooserTitle != null) {
        val packageManager = context.packageManager
        intent = packageManager.queryIntentActivities(intent, 0)
            .mapNotNull { info ->
                if (info.activityInfo.packageName !in excludePackageNames)
                    Intent(Intent.ACTION_VIEW, uri.toUri())
                        .setPackage(info.activityInfo.packageName)
                else
                    null
            }.let { intents ->
                when (intents.size) {
                    // If every handler was excluded, the unbound intent is kept, so the system
                    // still resolves it, possibly to an excluded app.
                    0 -> intent
                    1 -> intents.single()
                    // The chooser targets the first app and offers the remaining ones alongside it
                    else ->
                        Intent.createChooser(intents.first(), getString2(chooserTitle))
                            .putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.drop(1).toTypedArray())
                }
            }
    }

    // Launching from a non-Activity context requires a new task, so withNewTask is applied there.
    if (context !is Activity)
        intent.withNewTask()

    return intent
}
