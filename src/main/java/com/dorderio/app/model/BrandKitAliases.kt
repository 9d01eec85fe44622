package com.dorderio.app.model

/** The asset fetch names a brand kit colour [Asset] so. */
typealias BrandKitColor = Asset

/** The asset fetch names a brand kit folder [PlaceholderAsset] so. */
typealias BrandKitFolder = PlaceholderAsset
