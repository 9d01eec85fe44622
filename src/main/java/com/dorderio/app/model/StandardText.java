/*
 * Presets for adding heading, subheading or body text, each with a string resource, a size in sp
 * and an editor size factor.
 */
package com.dorderio.app.model;

import androidx.annotation.StringRes;

import com.dorderio.wattpadcovers.R;

public enum StandardText {
    HEADING(R.string.add_heading,    24, 0.2f),
    /**
     * The f suffix makes 1 / 7f a float division, about 0.143, and BODY's 1 / 12f is about 0.083,
     * so the factor shrinks with the text size, from 0.2 for HEADING.
     */
    SUBHEADING(R.string.add_subheading, 18, 1 / 7f),
    BODY(R.string.add_body_text, 14, 1 / 12f);

    private final int textId;
    private final int textSizeSp;
    private final float editorTextSizeFactor;

    StandardText(@StringRes int textId, int textSizeSp, float editorTextSizeFactor) {
        this.textId = textId;
        this.textSizeSp = textSizeSp;
        this.editorTextSizeFactor = editorTextSizeFactor;
    }

    public final int getTextId() {
        return textId;
    }

    public final int getTextSizeSp() {
        return textSizeSp;
    }

    public final float getEditorTextSizeFactor() {
        return editorTextSizeFactor;
    }
}
