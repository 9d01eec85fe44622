/*
 * Defines the tabs of a layer list. Each tab has test keys for its tab button and its list, a
 * string resource for its title, a search flag and the element types it groups.
 */
package com.dorderio.app.model;

import com.dorderio.app.utilities.test.TestKey;
import com.dorderio.app.utilities.test.layers;
import com.dorderio.wattpadcovers.R;

public enum LayerType {
    /**
     * ALL passes no element types, so its array is empty. Only ALL and TEXT enable search.
     */
    ALL(
        layers.button.all.INSTANCE,
        layers.layerList.all.INSTANCE,
        R.string.all,
        true
    ),
    TEXT(
        layers.button.text.INSTANCE,
        layers.layerList.text.INSTANCE,
        R.string.text,
        true,
        ElementType.text,
        ElementType.textInsideSticker
    ),
    /**
     * ElementType.background appears in both IMAGES and OTHER, so a background element matches
     * both of those tabs.
     */
    IMAGES(
        layers.button.images.INSTANCE,
        layers.layerList.images.INSTANCE,
        R.string.images,
        false,
        ElementType.image,
        ElementType.background
    ),
    OTHER(
        layers.button.other.INSTANCE,
        layers.layerList.other.INSTANCE,
        R.string.other,
        false,
        ElementType.video,
        ElementType.sticker,
        ElementType.logo,
        ElementType.icon,
        ElementType.shape,
        ElementType.background
    );

    private final TestKey tabTestKey;
    private final TestKey listTestKey;
    private final int title;
    private final boolean supportsSearch;
    private final ElementType[] elementTypes;

    LayerType(TestKey tabTestKey, TestKey listTestKey, int title, boolean supportsSearch, ElementType... elementTypes) {
        this.tabTestKey = tabTestKey;
        this.listTestKey = listTestKey;
        this.title = title;
        this.supportsSearch = supportsSearch;
        this.elementTypes = elementTypes;
    }

    public final TestKey getTabTestKey() {
        return tabTestKey;
    }

    public final TestKey getListTestKey() {
        return listTestKey;
    }

    public final int getTitle() {
        return title;
    }

    public final boolean getSupportsSearch() {
        return supportsSearch;
    }

    /**
     * Returns the stored array itself, not a copy. A caller writing into it would change that
     * tab's types for every later reader.
     */
    public final ElementType[] getElementTypes() {
        return elementTypes;
    }
}
