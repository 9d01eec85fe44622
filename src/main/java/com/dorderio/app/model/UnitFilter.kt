package com.dorderio.app.model

/** The unit that print formats are listed in, as the user picks it ("paper_measure_unit"). */
enum class UnitFilter {
    MM, INCH
}
