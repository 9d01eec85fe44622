package com.dorderio.app.activity.main

import java.util.regex.Pattern

// Matches SVG element tags whose inline style attribute sets a colour other than none or a url reference
@Suppress("RegExpSimplifiable", "RegExpDuplicateCharacterInClass")
internal val StickerViewEditorActivity.Companion.SVG_EMBEDDED_STYLE_PATTERN : Pattern by lazy {
  // The colour value must follow the colon directly and ends at a closing brace or single quote.
  Pattern.compile("<(g|path|fe|circle|ellipse|line|pattern|polygon|polyline|rect|stop|text|textPath|tspan|feFlood|feDropShadow|feDiffuseLighting|feSpecularLighting)[^>]*? style=' *?\\{?[^}']*?(fill|color|stop-color|flood-color|lighting-color|stroke):(?!none|url)[^}']+?\\}?'")
}
