package com.dorderio.app.utilities.editor

/**
 * How finely a time picker steps: [msPerStep] milliseconds a step, shown with [msPlaces] digits
 * after the seconds.
 */
enum class MsPlacesAccuracy(val msPerStep: Int, val msPlaces: Int) {
    MS(1, 3),
    CENTISECONDS(10, 2),
    DECISECONDS(100, 1),
    SECONDS(1000, 0)
}
