package com.dorderio.app.activity.main

import android.os.Bundle
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.core.activity.ContainerActivity

/**
 * Picks a font, such as one for a brand kit placeholder: the font picker screen with the intent's
 * extras ("argShowAll", "argBrandKitContext", "item" the current family, "text" to show the fonts
 * with). The screen sends the font picked as "cmdFontSelected"; once the user picked one, the
 * activity closes.
 */
class FontPickerActivity : ContainerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null)
            showScreen(Screen.FONT_PICKER.create().apply { arguments = intent.extras ?: Bundle() })
    }

    override fun onEventMainThread(event: Event) {
        if (event.command == "cmdFontSelected" && event.flag == true)
            finish()
    }
}
