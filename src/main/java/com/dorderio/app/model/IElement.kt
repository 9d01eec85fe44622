package com.dorderio.app.model

/** An element of the brand kit or the editor that stands for a picture or video ([media]). */
interface IElement {
    val media: Media?
}
