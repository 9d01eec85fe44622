/*
 * Exposes three font resources as extension properties on Res.font, each backed by a lazy field of
 * the private Font0 holder that calls its build function on first read. Each build function
 * creates a FontResource from an id of the form "font:" plus the name, with a single unqualified
 * ResourceItem pointing at a .ttf file under the font folder.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dorderio.multiplatform.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.ExperimentalResourceApi

// Holds each font resource, created on first access.
@ExperimentalResourceApi
private object Font0 {
    val nunito: FontResource by lazy { buildNunito() }
    val nunito_bold: FontResource by lazy { buildNunitoBold() }
    val nunito_semibold: FontResource by lazy { buildNunitoSemibold() }
}

@ExperimentalResourceApi
public val Res.font.nunito: FontResource
    get() = Font0.nunito

@ExperimentalResourceApi
private fun buildNunito(): FontResource =
    FontResource("font:nunito", setOf(
            ResourceItem(setOf(), "font/nunito.ttf"),
        ))
@ExperimentalResourceApi
public val Res.font.nunito_bold: FontResource
    get() = Font0.nunito_bold

@ExperimentalResourceApi
private fun buildNunitoBold(): FontResource =
    FontResource("font:nunito_bold", setOf(
            ResourceItem(setOf(), "font/nunito_bold.ttf"),
        ))
@ExperimentalResourceApi
public val Res.font.nunito_semibold: FontResource
    get() = Font0.nunito_semibold

/**
 * For example, nunito_semibold gives the id "font:nunito_semibold" and the path
 * "font/nunito_semibold.ttf"; with no qualifiers, the same file serves every environment.
 */
@ExperimentalResourceApi
private fun buildNunitoSemibold(): FontResource =
    FontResource("font:nunito_semibold", setOf(
            ResourceItem(setOf(), "font/nunito_semibold.ttf"),
        ))
