package com.dorderio.app.model

/** The text editor's font controls name the chosen [FontStyle2] so. */
typealias FontSelection = FontStyle2
