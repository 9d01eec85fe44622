package com.dorderio.app.network.model

/** Whether a repository's fetch succeeded, and whether it changed what the app had kept. */
data class ApiResponse(val success: Boolean, val changed: Boolean = false)
