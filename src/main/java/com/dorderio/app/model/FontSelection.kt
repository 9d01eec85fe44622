package com.dorderio.app.model

/** The text editor's font controls name the chosen [FontStyle] so. */
typealias FontSelection = FontStyle
