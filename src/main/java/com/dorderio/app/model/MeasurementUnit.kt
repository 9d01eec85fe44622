package com.dorderio.app.model

/** The units a format of one's own may be given in, by the [code] that formats keep. */
enum class MeasurementUnit(val code: String) {
    PX("px"),
    MM("mm"),
    CM("cm"),
    IN("in")
}
