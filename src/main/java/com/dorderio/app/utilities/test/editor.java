package com.dorderio.app.utilities.test;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Namespace root for editor test keys. Keys are reached by their nesting path, for example
 * editor.button.save.INSTANCE, so renaming or moving a nested class changes every reference to
 * that key. The holder classes only group keys; the leaves that extend TestKey or DynamicTestKey
 * are the keys.
 */
@StabilityInferred(parameters = 1)
public final class editor {
    public static final int $stable = 0;
    /**
     * The private constructor means this field is the only editor instance. Loading editor does
     * not initialize any nested class; each nested class builds its own INSTANCE the first time it
     * is touched.
     */
    @NotNull
    public static final editor INSTANCE = new editor();

    /**
     * Private so the singleton cannot be duplicated. Code outside this class must go through
     * INSTANCE or through the nested classes.
     */
    private editor() {}

    /**
     * Buttons directly on the editor screen. The simple name "button" is reused under
     * secondaryPicker, so an import of one shadows the other. Refer to it by its qualified path
     * when both groups appear in one file.
     */
    @StabilityInferred(parameters = 1)
    public static final class button {
        public static final int $stable = 0;
        /**
         * This group object carries no key of its own, because the class does not extend TestKey.
         * Only its nested classes identify elements.
         */
        @NotNull
        public static final editor.button INSTANCE = new editor.button();

        private button() {}

        /**
         * Each leaf key follows the same shape: a final class, a private constructor and a single
         * INSTANCE. Because of this, one key is always one object, and comparing by identity or by
         * class gives the same answer. Copy this shape when adding a key.
         */
        @StabilityInferred(parameters = 1)
        public static final class addVideoPart extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.addVideoPart INSTANCE = new editor.button.addVideoPart();

            private addVideoPart() {
                // Passing null with the mask 1 follows the Kotlin default-argument constructor
                // convention. TestKey's first parameter is left to its default rather than being
                // set to null. The third null only fills the marker slot. To give a key an
                // explicit first argument, the mask would have to change as well.
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class closePicker extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.closePicker INSTANCE = new editor.button.closePicker();

            private closePicker() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class discard extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.discard INSTANCE = new editor.button.discard();

            private discard() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class download extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.download INSTANCE = new editor.button.download();

            private download() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class exit extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.exit INSTANCE = new editor.button.exit();

            private exit() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class expandCollapse extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.expandCollapse INSTANCE = new editor.button.expandCollapse();

            private expandCollapse() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class export extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.export INSTANCE = new editor.button.export();

            private export() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class help extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.help INSTANCE = new editor.button.help();

            private help() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class options extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.options INSTANCE = new editor.button.options();

            private options() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class redo extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.redo INSTANCE = new editor.button.redo();

            private redo() {
                super(null);
            }
        }

        /**
         * reportBadProcessing, reportCopyrightInfringement and reportGreatProcessing are three
         * separate keys with no shared parent. They cannot be matched as a group by type.
         */
        @StabilityInferred(parameters = 1)
        public static final class reportBadProcessing extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.reportBadProcessing INSTANCE = new editor.button.reportBadProcessing();

            private reportBadProcessing() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class reportCopyrightInfringement extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.reportCopyrightInfringement INSTANCE = new editor.button.reportCopyrightInfringement();

            private reportCopyrightInfringement() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class reportGreatProcessing extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.reportGreatProcessing INSTANCE = new editor.button.reportGreatProcessing();

            private reportGreatProcessing() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class restore extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.restore INSTANCE = new editor.button.restore();

            private restore() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class save extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.save INSTANCE = new editor.button.save();

            private save() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class stopRecording extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.stopRecording INSTANCE = new editor.button.stopRecording();

            private stopRecording() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class undo extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.button.undo INSTANCE = new editor.button.undo();

            private undo() {
                super(null);
            }
        }
    }

    /**
     * A key that sits directly under editor rather than under a group. Its path is therefore one
     * level shorter than the button keys.
     */
    @StabilityInferred(parameters = 1)
    public static final class helpList extends TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final editor.helpList INSTANCE = new editor.helpList();

        private helpList() {
            super(null);
        }
    }

    /**
     * Holder for controls inside the secondary picker, split by control kind: button, dropDown,
     * slider and textField. Like editor, it is not a key itself.
     */
    @StabilityInferred(parameters = 1)
    public static final class secondaryPicker {
        public static final int $stable = 0;
        @NotNull
        public static final editor.secondaryPicker INSTANCE = new editor.secondaryPicker();

        private secondaryPicker() {}

        /**
         * Shares its simple name with editor.button, but it is a separate class.
         * editor.button.save and editor.secondaryPicker.button.apply live in unrelated
         * hierarchies.
         */
        @StabilityInferred(parameters = 1)
        public static final class button {
            public static final int $stable = 0;
            @NotNull
            public static final editor.secondaryPicker.button INSTANCE = new editor.secondaryPicker.button();

            private button() {}

            /**
             * The alignment buttons (left, horizontalMiddle, right, top, verticalMiddle, bottom)
             * are declared in alphabetical order, not in layout order. Nothing here relies on
             * declaration order.
             */
            @StabilityInferred(parameters = 1)
            public static final class apply extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.apply INSTANCE = new editor.secondaryPicker.button.apply();

                private apply() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class bottom extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.bottom INSTANCE = new editor.secondaryPicker.button.bottom();

                private bottom() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class horizontalMiddle extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.horizontalMiddle INSTANCE = new editor.secondaryPicker.button.horizontalMiddle();

                private horizontalMiddle() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class left extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.left INSTANCE = new editor.secondaryPicker.button.left();

                private left() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class right extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.right INSTANCE = new editor.secondaryPicker.button.right();

                private right() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class top extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.top INSTANCE = new editor.secondaryPicker.button.top();

                private top() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class verticalMiddle extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.button.verticalMiddle INSTANCE = new editor.secondaryPicker.button.verticalMiddle();

                private verticalMiddle() {
                    super(null);
                }
            }
        }

        /**
         * Drop-down controls of the secondary picker. Only relativeTo and stroke are defined.
         */
        @StabilityInferred(parameters = 1)
        public static final class dropDown {
            public static final int $stable = 0;
            @NotNull
            public static final editor.secondaryPicker.dropDown INSTANCE = new editor.secondaryPicker.dropDown();

            private dropDown() {}

            @StabilityInferred(parameters = 1)
            public static final class relativeTo extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.dropDown.relativeTo INSTANCE = new editor.secondaryPicker.dropDown.relativeTo();

                private relativeTo() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class stroke extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.dropDown.stroke INSTANCE = new editor.secondaryPicker.dropDown.stroke();

                private stroke() {
                    super(null);
                }
            }
        }

        /**
         * Slider keys. Many names here (alignmentMargin, letterSpacing, lineSpacing, opacity,
         * paragraphSpacing, speed, startTime, strokeWidth, textSize, volume, wordSpacing) also
         * exist under textField. Each pair consists of two distinct classes with distinct
         * INSTANCEs, so a slider key never equals the text field key of the same name.
         */
        @StabilityInferred(parameters = 1)
        public static final class slider {
            public static final int $stable = 0;
            @NotNull
            public static final editor.secondaryPicker.slider INSTANCE = new editor.secondaryPicker.slider();

            private slider() {}

            /**
             * Same simple name as textField.alignmentMargin. An unqualified import picks one of
             * them silently, so qualify the name through slider.
             */
            @StabilityInferred(parameters = 1)
            public static final class alignmentMargin extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.alignmentMargin INSTANCE = new editor.secondaryPicker.slider.alignmentMargin();

                private alignmentMargin() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class indent extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.indent INSTANCE = new editor.secondaryPicker.slider.indent();

                private indent() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class letterSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.letterSpacing INSTANCE = new editor.secondaryPicker.slider.letterSpacing();

                private letterSpacing() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class lineSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.lineSpacing INSTANCE = new editor.secondaryPicker.slider.lineSpacing();

                private lineSpacing() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class opacity extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.opacity INSTANCE = new editor.secondaryPicker.slider.opacity();

                private opacity() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class paragraphSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.paragraphSpacing INSTANCE = new editor.secondaryPicker.slider.paragraphSpacing();

                private paragraphSpacing() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class speed extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.speed INSTANCE = new editor.secondaryPicker.slider.speed();

                private speed() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class startTime extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.startTime INSTANCE = new editor.secondaryPicker.slider.startTime();

                private startTime() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class strokeWidth extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.strokeWidth INSTANCE = new editor.secondaryPicker.slider.strokeWidth();

                private strokeWidth() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class textSize extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.textSize INSTANCE = new editor.secondaryPicker.slider.textSize();

                private textSize() {
                    super(null);
                }
            }

            /**
             * timePeriod exists only as a slider. textField has no counterpart, and instead has
             * endTime and textMargin, which slider lacks. The two groups are not mirror images.
             */
            @StabilityInferred(parameters = 1)
            public static final class timePeriod extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.timePeriod INSTANCE = new editor.secondaryPicker.slider.timePeriod();

                private timePeriod() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class volume extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.volume INSTANCE = new editor.secondaryPicker.slider.volume();

                private volume() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class wordSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.slider.wordSpacing INSTANCE = new editor.secondaryPicker.slider.wordSpacing();

                private wordSpacing() {
                    super(null);
                }
            }
        }

        /**
         * Text-field keys of the secondary picker. See slider for the overlapping names. Adding a
         * key to one group does not add it to the other.
         */
        @StabilityInferred(parameters = 1)
        public static final class textField {
            public static final int $stable = 0;
            @NotNull
            public static final editor.secondaryPicker.textField INSTANCE = new editor.secondaryPicker.textField();

            private textField() {}

            @StabilityInferred(parameters = 1)
            public static final class alignmentMargin extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.alignmentMargin INSTANCE = new editor.secondaryPicker.textField.alignmentMargin();

                private alignmentMargin() {
                    super(null);
                }
            }

            /**
             * endTime has no slider twin, while startTime appears in both groups.
             */
            @StabilityInferred(parameters = 1)
            public static final class endTime extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.endTime INSTANCE = new editor.secondaryPicker.textField.endTime();

                private endTime() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class letterSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.letterSpacing INSTANCE = new editor.secondaryPicker.textField.letterSpacing();

                private letterSpacing() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class lineSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.lineSpacing INSTANCE = new editor.secondaryPicker.textField.lineSpacing();

                private lineSpacing() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class opacity extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.opacity INSTANCE = new editor.secondaryPicker.textField.opacity();

                private opacity() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class paragraphSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.paragraphSpacing INSTANCE = new editor.secondaryPicker.textField.paragraphSpacing();

                private paragraphSpacing() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class speed extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.speed INSTANCE = new editor.secondaryPicker.textField.speed();

                private speed() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class startTime extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.startTime INSTANCE = new editor.secondaryPicker.textField.startTime();

                private startTime() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class strokeWidth extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.strokeWidth INSTANCE = new editor.secondaryPicker.textField.strokeWidth();

                private strokeWidth() {
                    super(null);
                }
            }

            /**
             * textMargin exists only under textField.
             */
            @StabilityInferred(parameters = 1)
            public static final class textMargin extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.textMargin INSTANCE = new editor.secondaryPicker.textField.textMargin();

                private textMargin() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class textSize extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.textSize INSTANCE = new editor.secondaryPicker.textField.textSize();

                private textSize() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class volume extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.volume INSTANCE = new editor.secondaryPicker.textField.volume();

                private volume() {
                    super(null);
                }
            }

            @StabilityInferred(parameters = 1)
            public static final class wordSpacing extends TestKey {
                public static final int $stable = 0;
                @NotNull
                public static final editor.secondaryPicker.textField.wordSpacing INSTANCE = new editor.secondaryPicker.textField.wordSpacing();

                private wordSpacing() {
                    super(null);
                }
            }
        }
    }

    /**
     * Tab bar of the editor. Every tab is its own TestKey leaf, and the tabBar holder itself is
     * not a key.
     */
    @StabilityInferred(parameters = 1)
    public static final class tabBar {
        public static final int $stable = 0;
        @NotNull
        public static final editor.tabBar INSTANCE = new editor.tabBar();

        private tabBar() {}

        @StabilityInferred(parameters = 1)
        public static final class animations extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.animations INSTANCE = new editor.tabBar.animations();

            private animations() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class elements extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.elements INSTANCE = new editor.tabBar.elements();

            private elements() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class images extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.images INSTANCE = new editor.tabBar.images();

            private images() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class layers extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.layers INSTANCE = new editor.tabBar.layers();

            private layers() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class pages extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.pages INSTANCE = new editor.tabBar.pages();

            private pages() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class text extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.text INSTANCE = new editor.tabBar.text();

            private text() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class videos extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.tabBar.videos INSTANCE = new editor.tabBar.videos();

            private videos() {
                super(null);
            }
        }
    }

    /**
     * The only holder class in this file that is also a key itself. It extends DynamicTestKey
     * rather than TestKey, and it also nests the plain TestKey leaves addNew, scrollEnd and
     * scrollStart. Code that walks keys by type has to handle this node as both a key and a group.
     */
    @StabilityInferred(parameters = 1)
    public static final class toolMenu extends DynamicTestKey {
        public static final int $stable = 0;
        @NotNull
        public static final editor.toolMenu INSTANCE = new editor.toolMenu();

        /**
         * Calls DynamicTestKey's no-argument constructor implicitly. Unlike the TestKey leaves, it
         * passes no default-argument mask.
         */
        private toolMenu() {}

        /**
         * Nested inside a key rather than inside a plain group, so its path is
         * editor.toolMenu.addNew.INSTANCE. It remains a separate TestKey and does not inherit
         * toolMenu's DynamicTestKey type.
         */
        @StabilityInferred(parameters = 1)
        public static final class addNew extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.toolMenu.addNew INSTANCE = new editor.toolMenu.addNew();

            private addNew() {
                super(null);
            }
        }

        /**
         * scrollEnd and scrollStart are two independent keys. No ordering between them is encoded
         * here.
         */
        @StabilityInferred(parameters = 1)
        public static final class scrollEnd extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.toolMenu.scrollEnd INSTANCE = new editor.toolMenu.scrollEnd();

            private scrollEnd() {
                super(null);
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class scrollStart extends TestKey {
            public static final int $stable = 0;
            @NotNull
            public static final editor.toolMenu.scrollStart INSTANCE = new editor.toolMenu.scrollStart();

            private scrollStart() {
                super(null);
            }
        }
    }

    /**
     * videoPartList and videoShareOptionList sit directly under editor, alongside helpList and
     * webView. Each is a single key with no nested entries.
     */
    @StabilityInferred(parameters = 1)
    public static final class videoPartList extends TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final editor.videoPartList INSTANCE = new editor.videoPartList();

        private videoPartList() {
            super(null);
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class videoShareOptionList extends TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final editor.videoShareOptionList INSTANCE = new editor.videoShareOptionList();

        private videoShareOptionList() {
            super(null);
        }
    }

    /**
     * The last direct key under editor. Like the others, it passes only the default-argument mask
     * to TestKey.
     */
    @StabilityInferred(parameters = 1)
    public static final class webView extends TestKey {
        public static final int $stable = 0;
        @NotNull
        public static final editor.webView INSTANCE = new editor.webView();

        private webView() {
            super(null);
        }
    }
}
