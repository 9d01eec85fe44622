package com.dorderio.app

import com.dorderio.app.model.VersionedEndpointsRepository

/** Gets all endpoints. */
suspend fun VersionedEndpointsRepository.getAllEndpoints() = getAll()
