package com.dorderio.app.activity.main

import java.util.regex.Pattern

// Matches stylesheet rules for SVG elements that set a colour other than none or a url reference
@Suppress("RegExpSimplifiable", "RegExpDuplicateCharacterInClass")
internal val StickerViewEditorActivity.Companion.SVG_STYLE_PATTERN : Pattern by lazy {
  // [^}] keeps the search within one rule block, so later rules never count for this selector.
  Pattern.compile("(g|path|fe|circle|ellipse|line|pattern|polygon|polyline|rect|stop|text|textPath|tspan|feFlood|feDropShadow|feDiffuseLighting|feSpecularLighting) *?\\{[^}]*?(fill|color|stop-color|flood-color|lighting-color|stroke):(?!none|url)[^}]+?\\}")
}
