/*
 * A square sticker editor whose layout, sticker, load and move hooks do nothing. The current index
 * comes straight from a public field. After init it hands media redirected from a share into the
 * video project. It also keeps a lazily built cache of views by id.
 */
package com.dorderio.dynamic;

import android.view.View;

import com.dorderio.app.activity.main.StickerViewEditorActivity;
import com.dorderio.app.model.EditorElement;

import com.dorderio.app.model.ElementAction;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEditorActivity extends StickerViewEditorActivity {
    /**
     * Returned by getCurrentIndex; nothing in this class assigns it, so it stays 0 until set from
     * outside.
     */
    public int currentIndex;

    @Override
    public float getAspectRatio() {
        return 1;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPrepareLayout() {
    }

    @Override
    public void onStickerAdded() {
    }

    @Override
    public boolean onItemMoved(ElementAction item, int from, ElementAction to, int toPlc, boolean moveInSameOverlay,
                               List<EditorElement> elements, Function0<Unit> reloadCell) {
        // Always returns false, and neither reloadCell nor elements are touched.
        return false;
    }

    @Override
    public void onPostInit() {
        // A file shared while a video project exists is added to it (RedirectTarget.ADD_TO_VIDEO).
        com.dorderio.app.model.VideoProject.addRedirectedMedia(this);
    }

    @Override
    public void onLoadDone() {
    }

    /**
     * Created on the first cached lookup; maps view ids to the views found.
     */
    public HashMap cachedViews;

    @Override
    public View _$_findCachedViewById(int id) {
        if (cachedViews == null) cachedViews = new HashMap();
        View view = (View) cachedViews.get(id);
        // A missing view is stored as null, and get returns null for it again, so later calls
        // repeat findViewById for that id.
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }
}
