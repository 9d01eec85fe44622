/*
 * Appends s to the builder, then saves the builder's whole accumulated text, not just s, through
 * PreferencesKt.save.
 */
package com.dorderio.app.fragments;

import android.content.SharedPreferences;

import com.dorderio.core.base.PreferencesKt;

public final class PreferenceWriter {

    public static void appendAndSave(StringBuilder $this$appendAndSave, String s, SharedPreferences sp) {
        $this$appendAndSave.append(s);
        PreferencesKt.save(sp, $this$appendAndSave.toString());
    }
}
