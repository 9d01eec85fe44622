package com.dorderio.app

import com.dorderio.app.model.Industry

/**
 * True when no industry has this subdomain; null industries throws.
 */
fun isWorkspaceFree(industries: List<Industry>?, workspace: String?) = industries!!.none { it.subDomain == workspace }

/** Whether a link's [workspace] is taken, so that the link opens elsewhere. */
fun shouldOpenElsewhere(industries: List<Industry>?, workspace: String?) = !isWorkspaceFree(industries, workspace)
