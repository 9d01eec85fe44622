/*
 * Caches SharedPreferences wrappers in PREFERENCES, keyed by file name, with the null key standing
 * for the app's default preferences. It also keeps a persisted set of target file names in the
 * default preferences, so preloadPreferences can open each one up front. addTargets and
 * removeTargets read that set, merge, write it back and return the object for chaining.
 * getOrCreatePreferences and preloadPreferences are synchronized on the object, so their cache
 * checks and inserts do not interleave.
 */
package com.dorderio.core.base

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.dorderio.core.R

object PrefsRegistry {
    fun addTargets(vararg targets: String): PrefsRegistry {
        setTargets(
            getTargets() + targets
        )
        return PrefsRegistry
    }

    fun removeTargets(vararg targets: String): PrefsRegistry {
        // Subtracting the array drops every listed name, and names that are not in the set are
        // ignored.
        setTargets(
            getTargets() - targets
        )
        return PrefsRegistry
    }

    @JvmOverloads
    @Synchronized
    fun getOrCreatePreferences(context: Context, target: String? = null, storeReference: Boolean = true): SharedPreferences {
        // A cached wrapper is reused only when storeReference is true; with false a fresh wrapper
        // is built and never stored, so each such call makes a new one.
        return if (storeReference && target in PREFERENCES) {
            getPrefs(target)
        } else {
            // The application context is used so that a cached wrapper does not keep a short-lived
            // context alive.
            val applicationContext = context.applicationContext

            DorderioSharedPreferences(
                if (target != null) {
                    applicationContext.getSharedPreferences(target, Context.MODE_PRIVATE)
                } else {
                    // A null target opens the default preferences, and they are cached under the
                    // null key.
                    PreferenceManager.getDefaultSharedPreferences(applicationContext)
                },
                scope = sharedPreferencesScope
            ).also { preferences ->
                if (storeReference)
                    PREFERENCES[target] = preferences
            }
        }
    }

    internal val PREFERENCES = hashMapOf<String?, SharedPreferences>()

    fun getTargets(): Set<String> =
        getDefaultPrefs().getStringSet(R.string.key_preference_targets)

    fun setTargets(targets: Set<String>) {
        getDefaultPrefs().put(R.string.key_preference_targets, targets)
    }

    @Synchronized
    fun preloadPreferences(context: Context) {
        val applicationContext = context.applicationContext
        // The default preferences are opened first, then each stored target; targets that are
        // already cached are returned as they are.
        getOrCreatePreferences(applicationContext, null)
        for (target in getTargets())
            getOrCreatePreferences(applicationContext, target)
    }
}
