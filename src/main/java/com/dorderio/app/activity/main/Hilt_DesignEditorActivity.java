/*
 * Base for DesignEditorActivity that passes the editor's top bar action types on to
 * EditorActivity. It also arranges field injection for when the activity's context becomes
 * available, and its injected flag lets the component run only once.
 */
package com.dorderio.app.activity.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.app.ui.compose.editor.EditorTopBarActionType;

public abstract class Hilt_DesignEditorActivity extends EditorActivity {
    public boolean injected = false;

    public Hilt_DesignEditorActivity(EditorTopBarActionType[] editorTopBarActionTypes) {
        super(editorTopBarActionTypes);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a nested call to inject returns at once.
            injected = true;
            ((DesignEditorActivityComponent) generatedComponent()).inject((DesignEditorActivity) this);
        }
    }
}
