package com.dorderio.app.model

/** A template shown for an industry in onboarding: its id, thumbnail and size. */
class IndustryTemplate(val id: Long, val thumbnail: String, val size: Size)
