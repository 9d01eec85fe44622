package com.dorderio.app.model

/** The font picker and the text assets name [FontFamily] so. */
typealias FontFamily2 = FontFamily
