@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dorderio.multiplatform.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.Qualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Entry point of the Compose resources of this module: strings, drawables and fonts hang off
 * [Res.string], [Res.drawable] and [Res.font].
 */
@ExperimentalResourceApi
public object Res {
    public object string

    public object drawable

    public object font
}

// The language-only qualifier set that the string items use for each translated folder.
internal object LocaleQualifiers {
    fun language(code: String): Set<Qualifier> = setOf(LanguageQualifier(code))
}

@ExperimentalResourceApi
private object Added0 {
    val add: StringResource by lazy {
        StringResource("string:add", "add", setOf(ResourceItem(emptySet(), "values/strings.xml")))
    }
    val image_ai_title: StringResource by lazy {
        StringResource("string:image_ai_title", "image_ai_title", setOf(ResourceItem(emptySet(), "values/strings.xml")))
    }
    val upload_a_logo_file: StringResource by lazy {
        StringResource("string:upload_a_logo_file", "upload_a_logo_file", setOf(ResourceItem(emptySet(), "values/strings.xml")))
    }
    val ic_upload: DrawableResource by lazy {
        DrawableResource("drawable:ic_upload", setOf(ResourceItem(setOf(), "drawable/ic_upload.xml")))
    }
    val ic_image_placeholder: DrawableResource by lazy {
        DrawableResource("drawable:ic_image_placeholder", setOf(ResourceItem(setOf(), "drawable/ic_image_placeholder.xml")))
    }
}

@ExperimentalResourceApi
public val Res.string.add: StringResource
    get() = Added0.add

@ExperimentalResourceApi
public val Res.string.imageAiTitle: StringResource
    get() = Added0.image_ai_title

@ExperimentalResourceApi
public val Res.string.upload_a_logo_file: StringResource
    get() = Added0.upload_a_logo_file

@ExperimentalResourceApi
public val Res.drawable.ic_upload: DrawableResource
    get() = Added0.ic_upload

@ExperimentalResourceApi
public val Res.drawable.ic_image_placeholder: DrawableResource
    get() = Added0.ic_image_placeholder
