/*
 * Installs fake packages into Robolectric's shadow package manager, one enabled and one disabled,
 * then asks isInstalledCheck about both and about a name never installed. The test body runs
 * inside runBlocking, which gives it a coroutine scope.
 */
package com.dorderio.app.utilities

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cross-promotion: an own app counts as installed only when it is there and enabled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstalledAppCheckTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Sets the package name on both PackageInfo and its ApplicationInfo, so the shadow manager
     * registers a package with the given enabled flag.
     */
    private fun install(packageName: String, enabled: Boolean) {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                this.enabled = enabled
            }
        })
    }

    @Test
    fun installedEnabledDisabledAndMissingApps() = runBlocking {
        install("com.dorderio.pdfeditor", enabled = true)
        // Installed but disabled, so it must still count as not installed.
        install("com.dorderio.webrand", enabled = false)

        assertTrue(context.isInstalledCheck("com.dorderio.pdfeditor"))
        assertFalse(context.isInstalledCheck("com.dorderio.webrand"))
        // Never installed at all.
        assertFalse(context.isInstalledCheck("com.dorderio.missing"))
    }
}
