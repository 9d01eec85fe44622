/*
 * Receives the tag JSON that OneSignal delivers after a get-tags request and hands it unchanged to
 * UtilsKt.processOneSignalResult, holding no state.
 */
package com.dorderio.app.utilities;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public final class OneSignalResultHandler implements OneSignal.OSGetTagsHandler {
    public OneSignalResultHandler() {
    }

    @Override
    public final void tagsAvailable(JSONObject tags) {
        UtilsKt.processOneSignalResult(tags);
    }

    public OneSignalResultHandler(int i) {
    }
}
