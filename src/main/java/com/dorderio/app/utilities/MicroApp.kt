package com.dorderio.app.utilities

/**
 * The single-purpose flavours of the app; the flavour name of a build selects one (see MICRO_APP).
 *
 * @param navigationId the id under which the micro app's home lists keep their state
 * @param categoryNames format categories whose formats are all kept for this app
 * @param supportsAnimation whether its designs may be animated; null when it has no say
 */
enum class MicroApp(
    val navigationId: Int,
    val categoryNames: Set<String> = emptySet(),
    val supportsAnimation: Boolean? = null
) {
    COLL(1, supportsAnimation = false),
    LOGO(2, setOf("logo", "logos"), supportsAnimation = false),
    WATT(3, setOf("wattpad", "covers")),
    SOMP(4, setOf("social", "social media")),
    CERT(5, setOf("certificate", "certificates", "awards"), supportsAnimation = false);

    /** Whether this is the micro app that this build is. */
    val isEnabled: Boolean get() = this == MICRO_APP
}
