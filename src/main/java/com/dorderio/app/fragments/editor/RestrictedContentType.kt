package com.dorderio.app.fragments.editor

/** The kinds of content that a picker hands on to the editor by address alone. */
enum class RestrictedContentType { background }
