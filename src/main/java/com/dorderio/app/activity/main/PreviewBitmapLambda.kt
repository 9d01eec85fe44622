/*
 * Once a preview bitmap arrives, loads the post's preview URL into the activity's preview target,
 * sized by fitting the bitmap's dimensions into the screen; a null bitmap does nothing.
 */
package com.dorderio.app.activity.main

import android.graphics.Bitmap
import android.graphics.Point
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.model.Size
import com.dorderio.app.utilities.fitSize
import com.dorderio.app.utilities.sizedPlaceholder
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.util.load
import com.dorderio.core.util.resize
import com.dorderio.core.util.withCacheKey
import com.dorderio.core.util.withPlaceholder

internal class PreviewBitmapLambda(private val screenSize: Point, private val post: ScheduledPost) : (SchedulePostActivity, Bitmap?) -> Unit {
    override fun invoke(activity: SchedulePostActivity, bitmap: Bitmap?) {
        if (bitmap != null) {
            // The available height subtracts the status bar, so a 1080x1920 screen with a 60px bar
            // gives a 1080x1860 bound; the fitted size sets both the placeholder and the resize.
            val size = fitSize(Size(bitmap.width, bitmap.height), Size(screenSize.x, screenSize.y - ToolbarActivity.statusBarHeight))

            post.previewUrl.load()
                .withPlaceholder(sizedPlaceholder(activity, size))
                .resize(size.width, size.height)
                .withCacheKey(post.previewUrl)
                .into(activity.previewTarget())
        }
    }
}
