/*
 * Matches a key when project.H() occurs inside it, so a filter that uses this predicate keeps only
 * the keys that contain that text.
 */
package android.support.v4.media.session

import android.content.Context
import com.dorderio.app.model.Project
import kotlin.jvm.internal.Lambda

internal class ProjectFilter(
    private val context: Context,
    private val project: Project
) : Lambda<Boolean>(1), (String) -> Boolean {
    override fun invoke(key: String): Boolean {
        return project.H() in key
    }
}
