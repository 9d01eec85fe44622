/*
 * Groups the element picker keys by control kind, and every leaf is a plain TestKey. The holders
 * button, dropDown, imageList and textField are not keys themselves.
 */
package com.dorderio.app.utilities.test

/**
 * An object referencing UI elements that can be tested.
 */
object elementPicker {
    object button {
        object brandKit : TestKey()
        object clearSearch : TestKey()
        object clearSearchStickers : TestKey()
        object companyAssets : TestKey()
        object dropBox : TestKey()
        object gallery : TestKey()
        object googleDrive : TestKey()
        object logo : TestKey()
        object more : TestKey()
        object oneDrive : TestKey()
        object pickFromGallery : TestKey()
        object searchSettings : TestKey()
        object shape : TestKey()
        object sticker : TestKey()
        object svg : TestKey()
        object useLinkFromClipboard : TestKey()
    }
    object dropDown {
        object shapeCategory : TestKey()
        object stickerCategory : TestKey()
    }
    /**
     * This is only a holder with its single key imageList.gallery, unlike shapeList and
     * stickerList, which are keys placed directly under elementPicker.
     */
    object imageList {
        object gallery : TestKey()
    }
    object shapeList : TestKey()
    object stickerList : TestKey()
    object textField {
        object search : TestKey()
        object searchStickers : TestKey()
    }
}
