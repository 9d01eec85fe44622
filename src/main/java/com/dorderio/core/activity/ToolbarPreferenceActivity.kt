package com.dorderio.core.activity

/** A [ToolbarActivity] whose container shows a preference screen (see SettingsActivity). */
abstract class ToolbarPreferenceActivity : ToolbarActivity()
