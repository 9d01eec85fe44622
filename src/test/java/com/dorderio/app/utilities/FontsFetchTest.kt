package com.dorderio.app.utilities

import android.os.Handler
import android.os.Looper
import com.dorderio.app.start.BackendTest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/**
 * A brand kit font kept on the app's storage is downloaded into the font cache, whose file the
 * templates' font CSS points at (writeFontStyles), and the font is told loaded.
 */
class FontsFetchTest : BackendTest() {
    @Test
    fun aFontNotInTheCacheIsDownloadedIntoIt() {
        val ttf = File("src/main/assets/font/nunito.ttf").readBytes()
        backend.putFile("brandkit/fonts/Brand-Regular.ttf", "font/ttf", ttf)
        var loaded: Boolean? = null

        val file = Fonts.fetch(Handler(Looper.getMainLooper()), backend.baseUrl() + "brandkit/fonts/Brand-Regular.ttf") { loaded = it }

        waitFor { loaded != null }
        assertEquals(true, loaded)
        assertArrayEquals(ttf, file.readBytes())
    }

    @Test
    fun aFontTheServerLacksIsToldNotLoaded() {
        var loaded: Boolean? = null

        Fonts.fetch(Handler(Looper.getMainLooper()), backend.baseUrl() + "brandkit/fonts/Missing-Regular.ttf") { loaded = it }

        waitFor { loaded != null }
        assertEquals(false, loaded)
    }
}
