package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Test keys for the controls of the animation settings.
 */
@StabilityInferred(parameters = 1)
public final class animations {
    /**
     * A $stable of 0 marks the holder as stable for Compose, which holds because it has no mutable
     * state.
     */
    public static final int $stable = 0;
    @NotNull
    public static final animations INSTANCE = new animations();

    public static final class animationList extends TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final animationList INSTANCE = new animationList();

        /**
         * The private constructor keeps INSTANCE the only object of each key class, so a key can
         * be compared by identity.
         */
        private animationList() {
            // The null with flag 1 leaves TestKey's first constructor argument at its default
            // rather than passing null through, and every key here uses this same call.
            super(null);
        }
    }

    private animations() {
    }

    /**
     * Holder classes like this one only group keys by control type and are not keys themselves.
     */
    public static final class slider {
        public static final int $stable = 0;
        @NotNull
        public static final slider INSTANCE = new slider();

        private slider() {
        }

        /**
         * This pageDuration is a separate class from textField.pageDuration, so a test must name
         * the owning group (slider or textField) to reach the right control.
         */
        public static final class pageDuration extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final pageDuration INSTANCE = new pageDuration();

            private pageDuration() {
                super(null);
            }
        }

        /**
         * Likewise distinct from textField.inOutDuration despite the shared simple name.
         */
        public static final class inOutDuration extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final inOutDuration INSTANCE = new inOutDuration();

            private inOutDuration() {
                super(null);
            }
        }
    }

    public static final class textField {
        public static final int $stable = 0;
        @NotNull
        public static final textField INSTANCE = new textField();

        private textField() {
        }

        public static final class pageDuration extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final pageDuration INSTANCE = new pageDuration();

            private pageDuration() {
                super(null);
            }
        }

        public static final class inOutDuration extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final inOutDuration INSTANCE = new inOutDuration();

            private inOutDuration() {
                super(null);
            }
        }
    }

    public static final class button {
        public static final int $stable = 0;
        @NotNull
        public static final button INSTANCE = new button();

        private button() {
        }

        /**
         * This key sits under button, not at the top level like animationList.
         */
        public static final class animationsKey extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final animationsKey INSTANCE = new animationsKey();

            private animationsKey() {
                super(null);
            }
        }

        public static final class duration extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final duration INSTANCE = new duration();

            private duration() {
                super(null);
            }
        }

        public static final class pages extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final pages INSTANCE = new pages();

            private pages() {
                super(null);
            }
        }
    }

    public static final class checkBox {
        public static final int $stable = 0;
        @NotNull
        public static final checkBox INSTANCE = new checkBox();

        private checkBox() {
        }

        public static final class applyToAll extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final applyToAll INSTANCE = new applyToAll();

            private applyToAll() {
                super(null);
            }
        }

        public static final class animateElementsTogether extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final animateElementsTogether INSTANCE = new animateElementsTogether();

            private animateElementsTogether() {
                super(null);
            }
        }
    }
}
