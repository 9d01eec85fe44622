package com.dorderio.app.network

/** The HTTP method of a backend call. */
enum class MethodType {
    GET, POST, PUT, PATCH, DELETE
}
