/*
 * Starts PdfConvertService for a file, then posts the drawer item on the default EventBus.
 */
package com.dorderio.app

import android.app.Activity
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceIntent
import de.greenrobot.event.EventBus
import java.io.File

class StartPdfConvertServiceAndPost(
    private val fileConversionActivity: FileConversionActivity,
    private val action: PdfConvertService.Action,
    private val file: File,
    private val drawerItem: DrawerItem
) : (Activity) -> Unit {
    /**
     * The ac argument is unused; the held fileConversionActivity sends the intent, with the action
     * passed as its enum ordinal.
     */
    override fun invoke(ac: Activity) {
        fileConversionActivity.startServiceIntent(
            fileConversionActivity.newIntent<PdfConvertService>(
                "index" to action.ordinal,
                "item" to file.path
            ).setData(null)
        )
        // The post happens only after the start request is made.
        EventBus.getDefault().post(drawerItem)
    }
}
