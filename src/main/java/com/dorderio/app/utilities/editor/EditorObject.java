package com.dorderio.app.utilities.editor;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\b\u00c2\u0002\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\u0002\u0010\u0003¨\u0006\u0004"},
        d2 = {"Lcom/dorderio/app/utilities/editor/c;", "", "<init>", "()V", "Dorderio_dorderioWattRelease"},
        k = 1,
        mv = {1, 9, 0}
)
public final class EditorObject {
    @NotNull
    public static final EditorObject INSTANCE;

    private EditorObject() {
    }

    static {
        EditorObject instance = new EditorObject();
        INSTANCE = instance;
    }
}
