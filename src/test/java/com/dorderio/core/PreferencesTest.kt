package com.dorderio.core

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.dorderio.core.base.DorderioSharedPreferences
import com.dorderio.core.base.PrefsRegistry
import com.dorderio.core.base.get
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getStringValue
import com.dorderio.core.base.putString
import com.dorderio.core.base.putTyped
import com.dorderio.core.base.sharedPreferencesScope
import com.dorderio.core.util.typeToken
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The registered preferences keep values and JSON objects, and write them through to the disk. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesTest {
    @Test
    fun valuesAreKeptAndWrittenThrough() {
        val context = RuntimeEnvironment.getApplication()
        // Another test's application may have registered its preferences in this process.
        PrefsRegistry.PREFERENCES.clear()
        PrefsRegistry.getOrCreatePreferences(context)

        // Writes that earlier tests' applications left in the shared scope are not this test's to wait for.
        val earlier = sharedPreferencesScope.coroutineContext[Job]!!.children.toSet()
        getDefaultPrefs().putString("prefsKeyName", "Ada")
        getDefaultPrefs().putTyped("prefsKeyIds", listOf(3L, 5L), typeToken())

        assertEquals("Ada", getDefaultPrefs().getStringValue("prefsKeyName"))
        assertEquals(listOf(3L, 5L), getDefaultPrefs().get<List<Long>>("prefsKeyIds"))

        // A fresh, uncached wrapper reads what the first one wrote to the disk.
        runBlocking { (sharedPreferencesScope.coroutineContext[Job]!!.children - earlier).forEach { it.join() } }
        val reread = PrefsRegistry.getOrCreatePreferences(context, storeReference = false)
        assertEquals(DorderioSharedPreferences::class.java, reread.javaClass)
        assertEquals("Ada", reread.getStringValue("prefsKeyName"))
    }
}
