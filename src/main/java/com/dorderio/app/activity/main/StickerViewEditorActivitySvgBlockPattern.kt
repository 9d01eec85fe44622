package com.dorderio.app.activity.main

import java.util.regex.Pattern

// Matches SVG element tags carrying a colour attribute whose value is neither 'none' nor a url reference
@Suppress("RegExpSimplifiable")
internal val StickerViewEditorActivity.Companion.SVG_BLOCK_PATTERN : Pattern by lazy {
  // A space must precede the attribute name, so prefixed names like data-fill never match.
  Pattern.compile("<(g|path|fe|circle|ellipse|line|pattern|polygon|polyline|rect|stop|text|textPath|tspan|feFlood|feDropShadow|feDiffuseLighting|feSpecularLighting)[^>]*? (fill|color|stop-color|flood-color|lighting-color|stroke)=(?!'none|'url)[^>]+?>")
}
