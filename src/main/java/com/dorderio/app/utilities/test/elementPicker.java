package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

/**
 * An object referencing UI elements that can be tested.
 */
@StabilityInferred(parameters = 1)
@Metadata(
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\b\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0006\u0003\u0004\u0005\u0006\u0007\bB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\t"},
        d2 = {"Lcom/dorderio/app/utilities/test/elementPicker;", "", "()V", "button", "dropDown", "imageList", "shapeList", "stickerList", "textField", "Studio_studioMainRelease"},
        k = 1, mv = {1, 9, 0}, xi = 48
)
public final class elementPicker {
    public static final int $stable = 0;
    @NotNull
    public static final com.dorderio.app.utilities.test.elementPicker INSTANCE = new elementPicker();

    private elementPicker() {
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0012\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0010\u0003\u0004\u0005\u0006\u0007\b\t\n\u000b\f\r\u000e\u000f\u0010\u0011\u0012B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0013"},
            d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button;", "", "()V", "brandKit", "clearSearch", "clearSearchStickers", "companyAssets", "dropBox", "gallery", "googleDrive", "logo", "more", "oneDrive", "pickFromGallery", "searchSettings", "shape", "sticker", "svg", "useLinkFromClipboard", "Studio_studioMainRelease"},
            k = 1, mv = {1, 9, 0}, xi = 48
    )
    @StabilityInferred(parameters = 1)
    public static final class button {
        public static final int $stable = 0;
        @NotNull
        public static final com.dorderio.app.utilities.test.elementPicker.button INSTANCE = new button();

        private button() {
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$brandKit;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class brandKit extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.brandKit INSTANCE = new brandKit();

            private brandKit() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$clearSearch;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class clearSearch extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.clearSearch INSTANCE = new clearSearch();

            private clearSearch() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$clearSearchStickers;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class clearSearchStickers extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.clearSearchStickers INSTANCE = new clearSearchStickers();

            private clearSearchStickers() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$companyAssets;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class companyAssets extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.companyAssets INSTANCE = new companyAssets();

            private companyAssets() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$dropBox;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class dropBox extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.dropBox INSTANCE = new dropBox();

            private dropBox() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$gallery;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class gallery extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.gallery INSTANCE = new gallery();

            private gallery() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$googleDrive;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class googleDrive extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.googleDrive INSTANCE = new googleDrive();

            private googleDrive() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$logo;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class logo extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.logo INSTANCE = new logo();

            private logo() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$more;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class more extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.more INSTANCE = new more();

            private more() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$oneDrive;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class oneDrive extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.oneDrive INSTANCE = new oneDrive();

            private oneDrive() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$pickFromGallery;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class pickFromGallery extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.pickFromGallery INSTANCE = new pickFromGallery();

            private pickFromGallery() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$searchSettings;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class searchSettings extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.searchSettings INSTANCE = new searchSettings();

            private searchSettings() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$shape;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class shape extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.shape INSTANCE = new shape();

            private shape() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$sticker;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class sticker extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.sticker INSTANCE = new sticker();

            private sticker() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$svg;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class svg extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.svg INSTANCE = new svg();

            private svg() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$button$useLinkFromClipboard;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class useLinkFromClipboard extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.button.useLinkFromClipboard INSTANCE = new useLinkFromClipboard();

            private useLinkFromClipboard() {
                super(null);
            }
        }
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
            d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$dropDown;", "", "()V", "shapeCategory", "stickerCategory", "Studio_studioMainRelease"},
            k = 1, mv = {1, 9, 0}, xi = 48
    )
    @StabilityInferred(parameters = 1)
    public static final class dropDown {
        public static final int $stable = 0;
        @NotNull
        public static final com.dorderio.app.utilities.test.elementPicker.dropDown INSTANCE = new dropDown();

        private dropDown() {
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$dropDown$shapeCategory;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class shapeCategory extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.dropDown.shapeCategory INSTANCE = new shapeCategory();

            private shapeCategory() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$dropDown$stickerCategory;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class stickerCategory extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.dropDown.stickerCategory INSTANCE = new stickerCategory();

            private stickerCategory() {
                super(null);
            }
        }
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
            d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$imageList;", "", "()V", "gallery", "Studio_studioMainRelease"},
            k = 1, mv = {1, 9, 0}, xi = 48
    )
    @StabilityInferred(parameters = 1)
    public static final class imageList {
        public static final int $stable = 0;
        @NotNull
        public static final com.dorderio.app.utilities.test.elementPicker.imageList INSTANCE = new imageList();

        private imageList() {
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$imageList$gallery;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class gallery extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.imageList.gallery INSTANCE = new gallery();

            private gallery() {
                super(null);
            }
        }
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$shapeList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
            k = 1, mv = {1, 9, 0}, xi = 48
    )
    @StabilityInferred(parameters = 1)
    public static final class shapeList extends com.dorderio.app.utilities.test.TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final com.dorderio.app.utilities.test.elementPicker.shapeList INSTANCE = new shapeList();

        private shapeList() {
            super(null);
        }
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
            d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$stickerList;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
            k = 1, mv = {1, 9, 0}, xi = 48
    )
    @StabilityInferred(parameters = 1)
    public static final class stickerList extends com.dorderio.app.utilities.test.TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final com.dorderio.app.utilities.test.elementPicker.stickerList INSTANCE = new stickerList();

        private stickerList() {
            super(null);
        }
    }

    @Metadata(
            d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0002\u0003\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005"},
            d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$textField;", "", "()V", "search", "searchStickers", "Studio_studioMainRelease"},
            k = 1, mv = {1, 9, 0}, xi = 48
    )
    @StabilityInferred(parameters = 1)
    public static final class textField {
        public static final int $stable = 0;
        @NotNull
        public static final com.dorderio.app.utilities.test.elementPicker.textField INSTANCE = new textField();

        private textField() {
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$textField$search;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class search extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.textField.search INSTANCE = new search();

            private search() {
                super(null);
            }
        }

        @Metadata(
                d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/elementPicker$textField$searchStickers;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Studio_studioMainRelease"},
                k = 1, mv = {1, 9, 0}, xi = 48
        )
        @StabilityInferred(parameters = 1)
        public static final class searchStickers extends com.dorderio.app.utilities.test.TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final com.dorderio.app.utilities.test.elementPicker.textField.searchStickers INSTANCE = new searchStickers();

            private searchStickers() {
                super(null);
            }
        }
    }
}
