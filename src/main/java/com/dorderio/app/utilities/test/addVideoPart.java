package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@StabilityInferred(parameters = 1)
@Metadata(
        mv = {1, 9, 0},
        k = 1,
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0001\u0003B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0004"},
        d2 = {"Lcom/dorderio/app/utilities/test/addVideoPart;", "", "()V", "button", "Dorderio_dorderioWattRelease"},
        xi = 48
)
public final class addVideoPart {
    public static final int $stable = 0;
    @NotNull
    public static final addVideoPart INSTANCE;

    private addVideoPart() {
    }

    static {
        addVideoPart instance = new addVideoPart();
        INSTANCE = instance;
    }

    @StabilityInferred(parameters = 1)
    @Metadata(
            mv = {1, 9, 0},
            k = 1,
            d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0006\b\u00c7\u0002\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0007"},
            d2 = {"Lcom/dorderio/app/utilities/test/addVideoPart$button;", "", "()V", "addBlankFrame", "addFade", "addImageOrGif", "addVideo", "Dorderio_dorderioWattRelease"},
            xi = 48
    )
    public static final class button {
        public static final int $stable = 0;
        @NotNull
        public static final button INSTANCE;

        private button() {
        }

        static {
            button instance = new button();
            INSTANCE = instance;
        }

        @StabilityInferred(parameters = 1)
        @Metadata(
                mv = {1, 9, 0},
                k = 1,
                d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/addVideoPart$button$addBlankFrame;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
                xi = 48
        )
        public static final class addBlankFrame extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final addBlankFrame INSTANCE;

            private addBlankFrame() {
                super(null);
            }

            static {
                addBlankFrame instance = new addBlankFrame();
                INSTANCE = instance;
            }
        }

        @StabilityInferred(parameters = 1)
        @Metadata(
                mv = {1, 9, 0},
                k = 1,
                d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/addVideoPart$button$addFade;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
                xi = 48
        )
        public static final class addFade extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final addFade INSTANCE;

            private addFade() {
                super(null);
            }

            static {
                addFade instance = new addFade();
                INSTANCE = instance;
            }
        }

        @StabilityInferred(parameters = 1)
        @Metadata(
                mv = {1, 9, 0},
                k = 1,
                d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/addVideoPart$button$addImageOrGif;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
                xi = 48
        )
        public static final class addImageOrGif extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final addImageOrGif INSTANCE;

            private addImageOrGif() {
                super(null);
            }

            static {
                addImageOrGif instance = new addImageOrGif();
                INSTANCE = instance;
            }
        }

        @StabilityInferred(parameters = 1)
        @Metadata(
                mv = {1, 9, 0},
                k = 1,
                d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002¨\u0006\u0003"},
                d2 = {"Lcom/dorderio/app/utilities/test/addVideoPart$button$addVideo;", "Lcom/dorderio/app/utilities/test/TestKey;", "()V", "Dorderio_dorderioWattRelease"},
                xi = 48
        )
        public static final class addVideo extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final addVideo INSTANCE;

            private addVideo() {
                super(null);
            }

            static {
                addVideo instance = new addVideo();
                INSTANCE = instance;
            }
        }
    }
}
