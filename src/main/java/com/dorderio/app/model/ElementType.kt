package com.dorderio.app.model

/** The kinds of element a design is made of, as the editor and the design JSON name them. */
@Suppress("EnumEntryName")
enum class ElementType {
    background, image, text, shape, sticker, elementSticker, imageSticker, svgSticker, textSticker,
    textInsideSticker, video, logo, icon;

    /** The key of this type in the server's JSON, in snake case ("text_inside_sticker"). */
    fun toKey(): String = name.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
}
