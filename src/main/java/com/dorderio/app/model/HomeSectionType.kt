package com.dorderio.app.model

/** The kinds of row of the create screen's overview, in the order they are shown. */
enum class HomeSectionType { GET_STARTED, TEMPLATES, AUTOMATED, COLLECTIONS, TOOLS, APPS }
