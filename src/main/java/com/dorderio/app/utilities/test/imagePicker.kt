/*
 * Groups the image picker keys by control kind. Only facebookAlbum builds its key from arguments;
 * all other leaves are fixed TestKey keys.
 */
package com.dorderio.app.utilities.test

/**
 * Test keys of imagePicker: each key object sets its dotted path as the content description of a control.
 */
object imagePicker {
    object button {
        object clearSearch : TestKey()
        object dropBox : TestKey()
        /**
         * As a DynamicTestKey, this key fills a placeholder after its base key with the arguments
         * given to key.
         */
        object facebookAlbum : DynamicTestKey()
        object facebookTagged : TestKey()
        object gif : TestKey()
        object googleDrive : TestKey()
        object googlePhotos : TestKey()
        object oneDrive : TestKey()
        object pickFromGallery : TestKey()
        object searchSettings : TestKey()
        object signInToInstagram : TestKey()
        object svg : TestKey()
        object takeAPhoto : TestKey()
        object useLinkFromClipboard : TestKey()
    }
    object dropDown {
        object backgroundCategory : TestKey()
    }
    /**
     * facebookSourceList is itself a key, whereas imageList below is only a holder for four keys.
     */
    object facebookSourceList : TestKey()
    object imageList {
        object backgrounds : TestKey()
        object instagram : TestKey()
        object previouslyUploaded : TestKey()
        object royaltyFree : TestKey()
    }
    object textField {
        object search : TestKey()
        object searchFacebook : TestKey()
    }
}
