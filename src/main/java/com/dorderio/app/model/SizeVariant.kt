package com.dorderio.app.model

/** A standard size offered when adding a format: its [name], its [size] and the [unit] that size is in. */
class SizeVariant(val name: String, val size: Size, val unit: String)
