/*
 * Starts ConvertToPdfService for a file in the chosen format, then posts the drawer item on the
 * default EventBus.
 */
package com.dorderio.app

import android.app.Activity
import com.dorderio.app.network.ConvertToPdfService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceIntent
import de.greenrobot.event.EventBus
import java.io.File

class StartConvertToPdfService(
    private val fileConversionActivity: FileConversionActivity,
    private val format: ConvertToPdfService.Format,
    private val file: File,
    private val drawerItem: DrawerItem
) : (Activity) -> Unit {
    override fun invoke(ac: Activity) {
        // The format is sent as its enum ordinal, so reordering Format constants changes the index
        // the service receives; the ac argument is unused.
        fileConversionActivity.startServiceIntent(
            fileConversionActivity.newIntent<ConvertToPdfService>(
                "index" to format.ordinal,
                "item" to file.path
            ).setData(null)
        )
        // The post happens only after the start request is made.
        EventBus.getDefault().post(drawerItem)
    }
}
