/*
 * Builds Android BulletSpan objects from a gap width, a bullet colour and a bullet radius.
 */
package com.dorderio.app.fragments.editor;

import android.text.style.BulletSpan;

public final class BulletSpanFactory {

    public static BulletSpan createBulletSpan(int gapWidth, int color, int bulletRadius) {
        return new BulletSpan(gapWidth, color, bulletRadius);
    }
}
