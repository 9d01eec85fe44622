package com.dorderio.app

import com.dorderio.app.model.Industry

/**
 * True when no industry has this subdomain; null industries throws.
 */
fun isWorkspaceFree(industries: List<Industry>?, workspace: String?) = industries!!.none { it.subDomain == workspace }
