package com.dorderio.app.utilities.test

/**
 * Namespace root for editor test keys. Keys are reached by their nesting path, for example
 * editor.button.save, so renaming or moving a nested class changes every reference to
 * that key. The holder classes only group keys; the leaves that extend TestKey or DynamicTestKey
 * are the keys.
 */
object editor {
    /**
     * Buttons directly on the editor screen. The simple name "button" is reused under
     * secondaryPicker, so an import of one shadows the other. Refer to it by its qualified path
     * when both groups appear in one file.
     */
    object button {
        /**
         * Each leaf key is an object, so one key is always one instance, and comparing by identity
         * or by class gives the same answer. Copy this shape when adding a key.
         */
        object addVideoPart : TestKey()
        object closePicker : TestKey()
        object discard : TestKey()
        object download : TestKey()
        object exit : TestKey()
        object expandCollapse : TestKey()
        object export : TestKey()
        object help : TestKey()
        object options : TestKey()
        object redo : TestKey()
        /**
         * reportBadProcessing, reportCopyrightInfringement and reportGreatProcessing are three
         * separate keys with no shared parent. They cannot be matched as a group by type.
         */
        object reportBadProcessing : TestKey()
        object reportCopyrightInfringement : TestKey()
        object reportGreatProcessing : TestKey()
        object restore : TestKey()
        object save : TestKey()
        object stopRecording : TestKey()
        object undo : TestKey()
    }
    /**
     * A key that sits directly under editor rather than under a group. Its path is therefore one
     * level shorter than the button keys.
     */
    object helpList : TestKey()
    /**
     * Holder for controls inside the secondary picker, split by control kind: button, dropDown,
     * slider and textField. Like editor, it is not a key itself.
     */
    object secondaryPicker {
        /**
         * Shares its simple name with editor.button, but it is a separate class.
         * editor.button.save and editor.secondaryPicker.button.apply live in unrelated
         * hierarchies.
         */
        object button {
            /**
             * The alignment buttons (left, horizontalMiddle, right, top, verticalMiddle, bottom)
             * are declared in alphabetical order, not in layout order. Nothing here relies on
             * declaration order.
             */
            object apply : TestKey()
            object bottom : TestKey()
            object horizontalMiddle : TestKey()
            object left : TestKey()
            object right : TestKey()
            object top : TestKey()
            object verticalMiddle : TestKey()
        }
        /**
         * Drop-down controls of the secondary picker. Only relativeTo and stroke are defined.
         */
        object dropDown {
            object relativeTo : TestKey()
            object stroke : TestKey()
        }
        /**
         * Slider keys. Many names here (alignmentMargin, letterSpacing, lineSpacing, opacity,
         * paragraphSpacing, speed, startTime, strokeWidth, textSize, volume, wordSpacing) also
         * exist under textField. Each pair consists of two distinct objects,
         * so a slider key never equals the text field key of the same name.
         */
        object slider {
            /**
             * Same simple name as textField.alignmentMargin. An unqualified import picks one of
             * them silently, so qualify the name through slider.
             */
            object alignmentMargin : TestKey()
            object indent : TestKey()
            object letterSpacing : TestKey()
            object lineSpacing : TestKey()
            object opacity : TestKey()
            object paragraphSpacing : TestKey()
            object speed : TestKey()
            object startTime : TestKey()
            object strokeWidth : TestKey()
            object textSize : TestKey()
            /**
             * timePeriod exists only as a slider. textField has no counterpart, and instead has
             * endTime and textMargin, which slider lacks. The two groups are not mirror images.
             */
            object timePeriod : TestKey()
            object volume : TestKey()
            object wordSpacing : TestKey()
        }
        /**
         * Text-field keys of the secondary picker. See slider for the overlapping names. Adding a
         * key to one group does not add it to the other.
         */
        object textField {
            object alignmentMargin : TestKey()
            /**
             * endTime has no slider twin, while startTime appears in both groups.
             */
            object endTime : TestKey()
            object letterSpacing : TestKey()
            object lineSpacing : TestKey()
            object opacity : TestKey()
            object paragraphSpacing : TestKey()
            object speed : TestKey()
            object startTime : TestKey()
            object strokeWidth : TestKey()
            /**
             * textMargin exists only under textField.
             */
            object textMargin : TestKey()
            object textSize : TestKey()
            object volume : TestKey()
            object wordSpacing : TestKey()
        }
    }
    /**
     * Tab bar of the editor. Every tab is its own TestKey leaf, and the tabBar holder itself is
     * not a key.
     */
    object tabBar {
        object animations : TestKey()
        object elements : TestKey()
        object images : TestKey()
        object layers : TestKey()
        object pages : TestKey()
        object text : TestKey()
        object videos : TestKey()
    }
    /**
     * The only holder class in this file that is also a key itself. It extends DynamicTestKey
     * rather than TestKey, and it also nests the plain TestKey leaves addNew, scrollEnd and
     * scrollStart. Code that walks keys by type has to handle this node as both a key and a group.
     */
    object toolMenu : DynamicTestKey() {
        /**
         * Nested inside a key rather than inside a plain group, so its path is
         * editor.toolMenu.addNew. It remains a separate TestKey and does not inherit
         * toolMenu's DynamicTestKey type.
         */
        object addNew : TestKey()
        /**
         * scrollEnd and scrollStart are two independent keys. No ordering between them is encoded
         * here.
         */
        object scrollEnd : TestKey()
        object scrollStart : TestKey()
    }
    /**
     * videoPartList and videoShareOptionList sit directly under editor, alongside helpList and
     * webView. Each is a single key with no nested entries.
     */
    object videoPartList : TestKey()
    object videoShareOptionList : TestKey()
    /**
     * The last direct key under editor. Like the others, it passes only the default-argument mask
     * to TestKey.
     */
    object webView : TestKey()
}
