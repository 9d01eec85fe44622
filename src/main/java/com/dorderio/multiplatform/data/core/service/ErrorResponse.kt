/*
 * Serializable shape of an error body that carries one message.
 */
package com.dorderio.multiplatform.data.core.service

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val message: String,
)
