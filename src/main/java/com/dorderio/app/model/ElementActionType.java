/*
 * Names the actions an element or page can offer, as plain constants with no fields or methods,
 * grouped under the comment headings.
 */
package com.dorderio.app.model;

public enum ElementActionType {
    /**
     * Declaration order fixes the order of values() and each ordinal(), so inserting a constant
     * shifts the ordinals of every constant after it.
     */
    Layers, Ungroup, Unlock, Delete,

    // Timing
    DisplayTime, Fade, Animate,

    // Text Controls
    EditText, ReplaceText, TextColor, TextFont, FontSize,
    HighlightColor,

    // Style
    TextStyleAll, Bold, Italic, Underline, BulletPoints,

    // Align
    TextAlignmentAll, TextAlignmentLeft, TextAlignmentCenter, TextAlignmentRight,
    JustifyLeft, JustifyRight, JustifyCenter, JustifyFull,

    // Spacing
    SpacingAll, ParagraphSpacing, LineSpacing, WordSpacing, LetterSpacing, CharacterSpacing, Indent,

    // Case
    LetterCaseAll, UpperCase, LowerCase,

    /**
     * The groups without headings start here: image and link actions, then audio and video
     * playback actions.
     */
    ReplaceElement, ReplaceImage, Crop, SwapImage, Filters, AddLink, RemoveLink,
    ReplaceAudio, ReplaceVideo, ViewVideo, Autoplay, Mute, MoveToNext, VideoControls, Fullscreen, Loop,

    FillColor, VectorFillColor, StrokeColor, Stroke, Opacity,

    // Flip
    FlipAll, FlipHorizontal, FlipVertical,

    UseAsBackground, ConvertToImageBox, LockImage, RemoveBackground,

    Lock,

    // Rotate
    RotateAll, RotateLeft, RotateRight, RotateClear,

    // Alignment
    Alignment,

    // Duplicate
    Duplicate,

    // Layer order
    LayerOrderAll, BringToFront, SendToBack, SendToTop, SendToBottom,

    // Group
    ManageLayers, Group,

    // Page controls
    PageAdd, PageDelete, PageDuplicate, PageResize, PageChangeTemplate, PageAnimation,

    /**
     * Video part actions close the list, after the page controls.
     */
    PartAdd, PartDelete, PartDuplicate, Speed, Cut, Trim, Reverse, FitStretch,
    Duration, StartTime
}
