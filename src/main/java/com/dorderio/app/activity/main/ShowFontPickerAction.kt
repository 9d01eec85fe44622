package com.dorderio.app.activity.main

import com.dorderio.app.Screen
import com.dorderio.app.model.ElementActionType
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.Event
import com.dorderio.app.model.FontFamily
import com.dorderio.app.model.FontStyle
import com.dorderio.app.model.TextSettings
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.withArgs

class ShowFontPickerAction(private val screen: ScreenFragment) : (EditorActivity) -> Unit {

    private fun showFontPickerInPullout(editor: EditorActivity) {
        editor.loadAndShowInPulloutPicker(screen)
        // The nested-scroll lock toggle is posted 200 ms later as a reusable event, not right
        // away.
        Event("cmdToggleNestedScrollingLock", setReusable = true).send(200L)
    }

    override fun invoke(activity: EditorActivity) {
        showFontPickerInPullout(activity)
    }
}

/**
 * The font action ("cmdExecuteElementAction" TextFont) on the selected text opens the font picker in the pull-out,
 * with the text and its font; the font the user picks ("cmdFontSelected": a style, or a Google font in its regular
 * style) is set in the text, which is sent to the web editor.
 */
internal fun DesignEditorActivity.handleFontEvent(event: Event) {
    val text = activeSelection()?.firstOrNull { it.type == ElementType.text } ?: return
    if (event.command == "cmdExecuteElementAction" && event.id == ElementActionType.TextFont)
        ShowFontPickerAction(Screen.PULL_OUT_FONT_PICKER.create().withArgs("text" to text.text, "item" to text.textSettings?.fontFamily?.familyName))(this)
    else if (event.command == "cmdFontSelected" && event.flag == true) {
        val style = when (val font = event.data) {
            is FontStyle -> font
            is FontFamily -> FontStyle(font, font.findNearestStyle(400, false))
            else -> return
        }
        text.textSettings = TextSettings(style, text.textSettings?.size ?: text.dict?.optDouble("fontSize", 0.0)?.toFloat() ?: 0f)
        sendElementToWebView(text)
    }
}
