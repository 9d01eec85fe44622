package com.dorderio.app.fragments.editor

/** The sticker picker is the online element picker: it searches the stickers and icons of the backend. */
typealias StickerPicker = OnlineElementPicker
