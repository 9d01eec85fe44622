package com.dorderio.app.model

/** An entry of a templates grid: a designed template, a restricted (company) one or a photo grid. */
interface TemplateItem {
    /** The size measured from the loaded preview, once known. */
    var knownSize: Size?

    /** The size the backend gives, used until [knownSize] is known. */
    var assumedSize: Size?
}
