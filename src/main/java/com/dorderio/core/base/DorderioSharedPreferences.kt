/*
 * Wraps a SharedPreferences so that every read is served from an in-memory ConcurrentHashMap,
 * filled once from the wrapped store when the wrapper is built. Each Editor writes to that same
 * map as soon as each put, remove or clear runs, so later reads see the change before any commit.
 * The same change is also queued on the wrapped editor. apply and commit then run the wrapped
 * editor's commit in a coroutine on the given scope. Listeners are registered on the wrapped
 * store, so they learn of changes from that background commit, not from the map update.
 */
package com.dorderio.core.base

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DorderioSharedPreferences(
    private val internalPrefs: SharedPreferences,
    private val scope: CoroutineScope,
) : SharedPreferences {
    /**
     * This map is shared with every Editor returned by edit(). Puts skip null keys, so no null key
     * is ever stored through this class.
     */
    private val backingMap: ConcurrentHashMap<String?, Any> = ConcurrentHashMap()

    init {
        // The map is copied from the wrapped store only once, here. Writes made directly to
        // internalPrefs later are not seen by these getters.
        backingMap.putAll(internalPrefs.all as Map<String?, Any>)
    }

    override fun edit(): Editor {
        return Editor(internalPrefs.edit(), backingMap, scope)
    }

    override fun getAll(): ConcurrentHashMap<String?, Any> {
        // Returns the live map rather than a copy, so changing it changes what the getters return,
        // and nothing is persisted.
        return backingMap
    }

    override fun contains(key: String?): Boolean {
        return if (key != null) {
            backingMap.containsKey(key)
        } else false
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        internalPrefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        internalPrefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // A null key, a missing key or a stored value of another type gives defValue. For example,
        // a key holding Int 5 read with getBoolean returns defValue.
        return key?.let { backingMap.get(it) } as? Boolean ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return key?.let { backingMap.get(it) } as? Float ?: defValue
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return key?.let { backingMap.get(it) } as? Int ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return key?.let { backingMap.get(it) } as? Long ?: defValue
    }

    override fun getString(key: String?, defValue: String?): String? {
        return key?.let { backingMap.get(it) } as? String ?: defValue
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        // Because of type erasure, the cast checks only that the stored value is a Set, not the
        // type of its elements.
        return key?.let { backingMap.get(it) } as? MutableSet<String> ?: defValues
    }

    class Editor(
        private val internalEditor: SharedPreferences.Editor,
        private val backingMap: ConcurrentHashMap<String?, Any>,
        private val scope: CoroutineScope,
    ) : SharedPreferences.Editor {
        override fun putString(key: String?, value: String?): Editor {
            if (key != null) {
                // As with the platform editor, a null value removes the key instead of storing
                // null.
                if (value != null) backingMap.put(key, value)
                else backingMap.remove(key)

                internalEditor.putString(key, value)
            }
            return this
        }

        override fun putStringSet(
            key: String?,
            values: MutableSet<String>?
        ): Editor {
            if (key != null) {
                if (values != null) backingMap.put(key, values)
                else backingMap.remove(key)

                internalEditor.putStringSet(key, values)
            }
            return this
        }

        override fun putInt(key: String?, value: Int): Editor {
            if (key != null) {
                backingMap.put(key, value)

                internalEditor.putInt(key, value)
            }
            return this
        }

        override fun putLong(key: String?, value: Long): Editor {
            if (key != null) {
                backingMap.put(key, value)

                internalEditor.putLong(key, value)
            }
            return this
        }

        override fun putFloat(key: String?, value: Float): Editor {
            if (key != null) {
                backingMap.put(key, value)

                internalEditor.putFloat(key, value)
            }
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): Editor {
            if (key != null) {
                backingMap.put(key, value)

                internalEditor.putBoolean(key, value)
            }
            return this
        }

        override fun remove(key: String?): Editor {
            if (key != null) {
                backingMap.remove(key)

                internalEditor.remove(key)
            }
            return this
        }

        override fun clear(): Editor {
            // The map is emptied at once, so readers see no keys even before the background commit
            // runs.
            backingMap.clear()
            internalEditor.clear()
            return this
        }

        // Does not block; the write happens in apply() and success is always reported
        override fun commit(): Boolean {
            apply()
            return true
        }

        // Persists in the background; reads are already served from backingMap
        override fun apply() {
            // Each call starts its own coroutine that reuses this Editor's single wrapped editor.
            scope.launch { internalEditor.commit() }
        }
    }
}
