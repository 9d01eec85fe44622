package com.dorderio.app.model

/** The design editor names a [ProjectPage] so. */
typealias Page = ProjectPage
