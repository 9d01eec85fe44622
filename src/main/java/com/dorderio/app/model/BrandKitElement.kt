package com.dorderio.app.model

/** The brand kit lists of pictures and videos name [AssetBase] so. */
typealias BrandKitElement = AssetBase
