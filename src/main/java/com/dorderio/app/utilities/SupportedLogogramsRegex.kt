package com.dorderio.app.utilities

import kotlin.text.Regex

/**
 * Each call compiles a new Regex that matches a line containing any kana, hanzi or hangul
 * character.
 */
object SupportedLogogramsRegex : () -> Regex {

    override fun invoke() =  //       3040..30FF  CJK kana
    //             3400..4DBF  hanzi extension 1
    //             4E00..9FFF  hanzi
    //             F900..FAFF  hanzi extension 2
    //             FF66..FF9F  half-width katakana
    //             AC00..D7AF  hangul
        ".*?[\u3040-\u30ff\u3400-\u4dbf\u4e00-\u9fff\uf900-\ufaff\uff66-\uff9f\uac00-\ud7af].*?".toRegex()
}
