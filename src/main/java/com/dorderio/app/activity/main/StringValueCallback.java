package com.dorderio.app.activity.main;

import android.webkit.ValueCallback;

public final class StringValueCallback implements ValueCallback {
    public StringValueCallback() {
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // Only checks that the value is a String; the result is ignored.
        String str = (String) obj;
    }

    public StringValueCallback(int i) {
    }
}
