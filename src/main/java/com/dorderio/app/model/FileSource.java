/*
 * Describes the places a file can be picked from. Each constant pairs a test key, which becomes
 * its content description, with an App that supplies the icon id and the title text.
 */
package com.dorderio.app.model;

import android.graphics.drawable.Drawable;

import com.dorderio.app.utilities.App;
import com.dorderio.app.utilities.test.TestKey;
import com.dorderio.app.utilities.test.fileSourcePicker;
import com.dorderio.core.fragment.FragmentDescribable;

public enum FileSource implements FragmentDescribable {
    DOCUMENTS(
        fileSourcePicker.button.documents.INSTANCE,
        App.DOCUMENTS
    ),
    GOOGLE_DRIVE(
        fileSourcePicker.button.googleDrive.INSTANCE,
        App.GOOGLE_DRIVE
    ),
    ONEDRIVE(
        fileSourcePicker.button.oneDrive.INSTANCE,
        App.ONEDRIVE
    ),
    DROPBOX(
        fileSourcePicker.button.dropBox.INSTANCE,
        App.DROPBOX
    ),
    /**
     * MY_PDFS reuses App.DOCUMENTS, so its icon and title match those of DOCUMENTS. The two differ
     * only in the constant itself and its content description.
     */
    MY_PDFS(
        fileSourcePicker.button.myPdfs.INSTANCE,
        App.DOCUMENTS
    );

    private Integer titleId;
    private final App app;
    private Drawable icon;
    private final String contentDescription;

    /**
     * The key is read once, when the constant is built, so contentDescription is fixed for each
     * constant.
     */
    FileSource(TestKey key, App app) {
        this.app = app;
        this.contentDescription = key.getKey();
    }

    @Override
    public final Integer getIconId() {
        return app.getIconId();
    }

    @Override
    public final Integer getTitleId() {
        return titleId;
    }

    /**
     * The title text comes from the linked App's display name.
     */
    @Override
    public final String getTitle() {
        return app.getDisplayName();
    }

    public final App getApp() {
        return app;
    }

    @Override
    public final Drawable getIcon() {
        return icon;
    }

    @Override
    public final String getContentDescription() {
        return contentDescription;
    }
}
