package com.dorderio.core.base

/** A dialog screen of the app, created anew by [create] each time it is shown. */
interface Screen : DialogScreenFactory, Identifiable
