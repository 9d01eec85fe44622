/*
 * Declares 47 localized string resources and exposes each one as an extension property on
 * Res.string. A read such as Res.string.cancel goes to the matching lazy field in String0. That
 * field's delegate calls a private builder the first time only and then keeps the StringResource
 * it returned. Each builder pairs a "string:<name>" key and the entry name with 26 ResourceItems:
 * 23 name a language only, 2 name a language plus a region (en-GB and zh-TW), and 1 has an empty
 * qualifier set and points at the default values/strings.xml. The JvmName gives these top-level
 * getters their own JVM class, StringResourcesKt2. There is no required call order, because the
 * first read of any property builds only that one resource.
 */
@file:JvmName("StringResourcesKt2")
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package dorderio.multiplatform.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The getter keeps no state of its own and reads String0.insert on every call. The first read runs
 * buildInsert. Every later read returns the same cached StringResource, so two reads compare equal
 * with ===. Because the property carries ExperimentalResourceApi, callers must opt in to that
 * marker to use it.
 */
@ExperimentalResourceApi
public val Res.string.insert: StringResource
    get() = String0.insert

/**
 * Forwards to String0.logo_color. The value is a descriptor, not text: it holds the key and the
 * candidate files, and the library reads the localized text from the chosen strings.xml later,
 * when the UI asks for it.
 */
@ExperimentalResourceApi
public val Res.string.logo_color: StringResource
    get() = String0.logo_color

/**
 * Reads String0.minimal_line_art. If buildMinimalLineArt throws on the first read, the lazy field
 * keeps no value, so the next read of this property runs the builder again instead of returning a
 * broken result.
 */
@ExperimentalResourceApi
public val Res.string.minimal_line_art: StringResource
    get() = String0.minimal_line_art

/**
 * Delegates to String0.modern. Reading this property is the first thing that touches that field,
 * so no work for this resource happens at class load; the 26-item set is allocated on the first
 * read.
 */
@ExperimentalResourceApi
public val Res.string.modern: StringResource
    get() = String0.modern

/**
 * Returns String0.neon. The name after Res.string. must match the field name in String0 exactly,
 * because the getter body refers to that field directly; renaming one without the other stops the
 * file from compiling.
 */
@ExperimentalResourceApi
public val Res.string.neon: StringResource
    get() = String0.neon

/**
 * Forwards to String0.ok. From Java, this top-level extension compiles into a static getter on
 * StringResourcesKt2 that takes the Res.string instance as its parameter, because of the
 * file-level JvmName.
 */
@ExperimentalResourceApi
public val Res.string.ok: StringResource
    get() = String0.ok

/**
 * Reads String0.optional_in_brackets. Concurrent first reads from two threads still build it once,
 * because a plain by lazy delegate synchronizes its initializer.
 */
@ExperimentalResourceApi
public val Res.string.optional_in_brackets: StringResource
    get() = String0.optional_in_brackets

/**
 * Hands back String0.photorealistic. Reading this property does not build any other resource,
 * because every field in String0 has its own lazy delegate.
 */
@ExperimentalResourceApi
public val Res.string.photorealistic: StringResource
    get() = String0.photorealistic

/**
 * Forwards to String0.pop_art. The first read of any Res.string property also initializes the
 * String0 object itself, but that only creates the lazy delegates; no builder runs until its own
 * field is read.
 */
@ExperimentalResourceApi
public val Res.string.pop_art: StringResource
    get() = String0.pop_art

/**
 * Returns String0.regenerate. The getter has no parameters and no branches, so the only ways it
 * can fail are the ones inside buildRegenerate on that first read.
 */
@ExperimentalResourceApi
public val Res.string.regenerate: StringResource
    get() = String0.regenerate

/**
 * Reads String0.result, which is built once by buildResult. A caller that holds the returned
 * StringResource can keep it as long as it likes, because later reads return that same instance.
 */
@ExperimentalResourceApi
public val Res.string.result: StringResource
    get() = String0.result

/**
 * Delegates to String0.retry. To add a new string, you need three parts like these: a property
 * here, a field in String0, and a builder that names the same key.
 */
@ExperimentalResourceApi
public val Res.string.retry: StringResource
    get() = String0.retry

/**
 * Forwards to String0.splatter_paint. The property keeps the snake_case resource name as written
 * so that it matches the entry name in the strings.xml files.
 */
@ExperimentalResourceApi
public val Res.string.splatter_paint: StringResource
    get() = String0.splatter_paint

/**
 * Reads String0.street_art. Nothing in this getter depends on the current locale; the locale is
 * chosen later, from the ResourceItems inside the descriptor.
 */
@ExperimentalResourceApi
public val Res.string.street_art: StringResource
    get() = String0.street_art

/**
 * Returns String0.surprise_me. Because the field is lazy, reading this property during startup
 * costs one allocation of the 26-item set the first time, and nothing after that.
 */
@ExperimentalResourceApi
public val Res.string.surprise_me: StringResource
    get() = String0.surprise_me

/**
 * Forwards to String0.there_is_an_issue_connecting_to_the_server. The property name, the field
 * name and the builder's name string are the same identifier; the key adds only the "string:"
 * prefix.
 */
@ExperimentalResourceApi
public val Res.string.there_is_an_issue_connecting_to_the_server: StringResource
    get() = String0.there_is_an_issue_connecting_to_the_server

/**
 * Reads String0.three_dimensional. The getter returns the same StringResource no matter which
 * locale is active, so one cached descriptor serves every locale.
 */
@ExperimentalResourceApi
public val Res.string.three_dimensional: StringResource
    get() = String0.three_dimensional

/**
 * Delegates to String0.upload. A value read from this property can be passed wherever a
 * StringResource is accepted; only at that point is one of its ResourceItems chosen.
 */
@ExperimentalResourceApi
public val Res.string.upload: StringResource
    get() = String0.upload

/**
 * Returns String0.use_ai. Like every accessor here, it is public while String0 is internal, so
 * other modules reach the resource only through Res.string.use_ai.
 */
@ExperimentalResourceApi
public val Res.string.use_ai: StringResource
    get() = String0.use_ai

/**
 * Forwards to String0.vintage. Because the extension is declared on Res.string, it can be imported
 * on its own by name from this package.
 */
@ExperimentalResourceApi
public val Res.string.vintage: StringResource
    get() = String0.vintage

/**
 * Reads String0.what_image_should_i_create_q. The trailing _q is part of the resource name and
 * appears the same way in the key "string:what_image_should_i_create_q".
 */
@ExperimentalResourceApi
public val Res.string.what_image_should_i_create_q: StringResource
    get() = String0.what_image_should_i_create_q

/**
 * Delegates to String0.add_brand_industry. The first read triggers buildAddBrandIndustry, and the
 * StringResource it returns is shared by every later reader.
 */
@ExperimentalResourceApi
public val Res.string.add_brand_industry: StringResource
    get() = String0.add_brand_industry

/**
 * Returns String0.add_business_logo. A failure in its builder would surface as an exception from
 * this getter, and the next read would try again.
 */
@ExperimentalResourceApi
public val Res.string.add_business_logo: StringResource
    get() = String0.add_business_logo

/**
 * Forwards to String0.add_company_name. The company_name accessor further down points at a
 * separate field and builder, so each of the two can change without affecting the other.
 */
@ExperimentalResourceApi
public val Res.string.add_company_name: StringResource
    get() = String0.add_company_name

/**
 * Reads String0.add_logo. The getter allocates nothing; after the first read it simply returns the
 * reference that the lazy delegate already holds.
 */
@ExperimentalResourceApi
public val Res.string.add_logo: StringResource
    get() = String0.add_logo

/**
 * Delegates to String0.add_your_primary_logo_color. If you remove this property but keep the
 * field, the resource can still be reached inside the module through String0, though not from
 * outside it.
 */
@ExperimentalResourceApi
public val Res.string.add_your_primary_logo_color: StringResource
    get() = String0.add_your_primary_logo_color

/**
 * Returns String0.anime. The order of these properties in the file has no effect on behavior; each
 * one is tied to its field only by name.
 */
@ExperimentalResourceApi
public val Res.string.anime: StringResource
    get() = String0.anime

/**
 * Forwards to String0.aspect_ratio. The value is resolved per call site, so two screens in
 * different locales can both read this one cached descriptor.
 */
@ExperimentalResourceApi
public val Res.string.aspect_ratio: StringResource
    get() = String0.aspect_ratio

/**
 * Reads String0.bold, which buildBold fills on first access with the key "string:bold" and its 26
 * files.
 */
@ExperimentalResourceApi
public val Res.string.bold: StringResource
    get() = String0.bold

/**
 * Delegates to String0.cancel. Reading a getter is cheap after the first read, so callers do not
 * need to store the result in their own fields.
 */
@ExperimentalResourceApi
public val Res.string.cancel: StringResource
    get() = String0.cancel

/**
 * Returns String0.cartoon. Opt-in to ExperimentalResourceApi is needed at each use site, or in a
 * file-level or module-level opt-in, for this property to compile.
 */
@ExperimentalResourceApi
public val Res.string.cartoon: StringResource
    get() = String0.cartoon

/**
 * Forwards to String0.choose_a_style. The getter body is a single field read, so stepping into it
 * in a debugger leads straight to the lazy delegate.
 */
@ExperimentalResourceApi
public val Res.string.choose_a_style: StringResource
    get() = String0.choose_a_style

/**
 * Reads String0.company_name. The lazy delegate sits between this getter and buildCompanyName,
 * which is why the builder shows up on the stack only for the first read.
 */
@ExperimentalResourceApi
public val Res.string.company_name: StringResource
    get() = String0.company_name

/**
 * Delegates to String0.corporate. The StringResource it returns is the same for every locale;
 * which file supplies the text depends on the qualifiers in its items.
 */
@ExperimentalResourceApi
public val Res.string.corporate: StringResource
    get() = String0.corporate

/**
 * Returns String0.creating, which is built by buildCreating with the entry name "creating".
 */
@ExperimentalResourceApi
public val Res.string.creating: StringResource
    get() = String0.creating

/**
 * Forwards to String0.decorative. Adding a parameter here is not possible, because an extension
 * property getter takes only its receiver.
 */
@ExperimentalResourceApi
public val Res.string.decorative: StringResource
    get() = String0.decorative

/**
 * Reads String0.describe_how_you_imagine_your_image_to_be. Long identifiers like this one must
 * stay identical across the property, the field, the builder's name string and the strings.xml
 * entry.
 */
@ExperimentalResourceApi
public val Res.string.describe_how_you_imagine_your_image_to_be: StringResource
    get() = String0.describe_how_you_imagine_your_image_to_be

/**
 * Delegates to String0.describe_your_logo_to_get_better_results. Its first read builds this
 * resource alone and leaves the neighboring describe_how resource unbuilt.
 */
@ExperimentalResourceApi
public val Res.string.describe_your_logo_to_get_better_results: StringResource
    get() = String0.describe_your_logo_to_get_better_results

/**
 * Returns String0.elegant. The getter never returns null: its declared type is non-null
 * StringResource, and the lazy delegate either produces a value or throws.
 */
@ExperimentalResourceApi
public val Res.string.elegant: StringResource
    get() = String0.elegant

/**
 * Forwards to String0.enter_description. The descriptor carries no text of its own, so even an
 * empty or missing entry in a strings.xml file does not show up until the text is looked up.
 */
@ExperimentalResourceApi
public val Res.string.enter_description: StringResource
    get() = String0.enter_description

/**
 * Reads String0.error. The name error does not clash with Kotlin's error() function here, because
 * it is a property reached through Res.string, not a call.
 */
@ExperimentalResourceApi
public val Res.string.error: StringResource
    get() = String0.error

/**
 * Delegates to String0.generate. The regenerate property further up is a separate resource with
 * its own key, so the two never share a descriptor.
 */
@ExperimentalResourceApi
public val Res.string.generate: StringResource
    get() = String0.generate

/**
 * Returns String0.generation_may_require_a_bit_more_time, built once by
 * buildGenerationMayRequireABitMoreTime.
 */
@ExperimentalResourceApi
public val Res.string.generation_may_require_a_bit_more_time: StringResource
    get() = String0.generation_may_require_a_bit_more_time

/**
 * Forwards to String0.give_us_instructions_to_get_a_better_logo. The instance is shared, so code
 * should not rely on getting a fresh object per read.
 */
@ExperimentalResourceApi
public val Res.string.give_us_instructions_to_get_a_better_logo: StringResource
    get() = String0.give_us_instructions_to_get_a_better_logo

/**
 * Reads String0.illustration. Its first read allocates one StringResource and 26 ResourceItems; no
 * read after that allocates anything.
 */
@ExperimentalResourceApi
public val Res.string.illustration: StringResource
    get() = String0.illustration

/**
 * Delegates to String0.include_company_name_in_logo, whose key is
 * "string:include_company_name_in_logo".
 */
@ExperimentalResourceApi
public val Res.string.include_company_name_in_logo: StringResource
    get() = String0.include_company_name_in_logo

/**
 * Returns String0.industry_type. This is the last accessor in the file; it follows the same
 * forward-to-lazy-field pattern as all 46 before it.
 */
@ExperimentalResourceApi
public val Res.string.industry_type: StringResource
    get() = String0.industry_type

/**
 * Builds the descriptor for this entry. The first argument is the key, "string:" plus the entry
 * name. The second is the bare name that is looked up inside each strings.xml. The set holds 26
 * items: 23 languages with no region, the pairs en+GB and zh+TW, and one item with an empty
 * qualifier set that serves as the fallback to values/strings.xml.
 */
@ExperimentalResourceApi
private fun buildThereIsAnIssueConnectingToTheServer(): StringResource =
    StringResource(
        "string:there_is_an_issue_connecting_to_the_server", "there_is_an_issue_connecting_to_the_server",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The same 26 items as above, keyed "string:three_dimensional". Take a device set to zh-TW. Both
 * the zh+TW item and the zh-only item share its language, and the one whose region also matches
 * wins, so the text comes from values-zh-rTW/strings.xml and not values-zh/strings.xml.
 */
@ExperimentalResourceApi
private fun buildThreeDimensional(): StringResource =
    StringResource(
        "string:three_dimensional", "three_dimensional",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:upload". Take a device set to pt-BR. No item names the BR region, so the
 * pt-only item is the closest match and values-pt/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildUpload(): StringResource =
    StringResource(
        "string:upload", "upload",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:use_ai". Take a device set to en-US. There is no en-only item and no en+US
 * item, and the en+GB item needs region GB, so the empty-set item is used and the text comes from
 * values/strings.xml.
 */
@ExperimentalResourceApi
private fun buildUseAi(): StringResource =
    StringResource(
        "string:use_ai", "use_ai",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:vintage". A device set to en-GB matches both qualifiers of the two-element
 * set, so values-en-rGB/strings.xml supplies the text instead of the default file.
 */
@ExperimentalResourceApi
private fun buildVintage(): StringResource =
    StringResource(
        "string:vintage", "vintage",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:what_image_should_i_create_q". A locale whose language is not one of the 23
 * listed here, such as fi, matches no qualified item and falls back to the empty-set item for
 * values/strings.xml.
 */
@ExperimentalResourceApi
private fun buildWhatImageShouldICreateQ(): StringResource =
    StringResource(
        "string:what_image_should_i_create_q", "what_image_should_i_create_q",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:add_brand_industry". Because setOf builds a Set, listing an identical
 * ResourceItem twice would keep it once and leave the count at 26. setOf also keeps insertion
 * order, so the items iterate as written.
 */
@ExperimentalResourceApi
private fun buildAddBrandIndustry(): StringResource =
    StringResource(
        "string:add_brand_industry", "add_brand_industry",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:add_business_logo". The second argument, "add_business_logo", must match the
 * name attribute of an entry in each listed strings.xml; the key keeps resources of different
 * kinds apart by its "string:" prefix.
 */
@ExperimentalResourceApi
private fun buildAddBusinessLogo(): StringResource =
    StringResource(
        "string:add_business_logo", "add_business_logo",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:add_company_name". Each call creates a new StringResource and 26 new
 * ResourceItems. Only the lazy field in String0 keeps this from happening more than once per
 * process.
 */
@ExperimentalResourceApi
private fun buildAddCompanyName(): StringResource =
    StringResource(
        "string:add_company_name", "add_company_name",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:add_logo". All 26 paths are relative to the resource root and are shared with
 * every other builder, because one strings.xml per locale holds all 47 entries.
 */
@ExperimentalResourceApi
private fun buildAddLogo(): StringResource =
    StringResource(
        "string:add_logo", "add_logo",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:add_your_primary_logo_color". Take a device set to zh-CN. The zh+TW item
 * needs region TW, so the zh-only item matches and values-zh/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildAddYourPrimaryLogoColor(): StringResource =
    StringResource(
        "string:add_your_primary_logo_color", "add_your_primary_logo_color",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:anime". A device set to ja, with or without a region, matches the ja-only
 * item, so values-ja/strings.xml is used.
 */
@ExperimentalResourceApi
private fun buildAnime(): StringResource =
    StringResource(
        "string:anime", "anime",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:aspect_ratio". To add a language, you add one ResourceItem line here and in
 * every other builder, and also add a values-<code>/strings.xml that contains an aspect_ratio
 * entry; a path listed without its file would leave that locale unresolvable.
 */
@ExperimentalResourceApi
private fun buildAspectRatio(): StringResource =
    StringResource(
        "string:aspect_ratio", "aspect_ratio",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:bold". The final item, with an empty qualifier set, is what serves unlisted
 * locales. Without it, a device in an unlisted language such as fi would find no item to read
 * "bold" from.
 */
@ExperimentalResourceApi
private fun buildBold(): StringResource =
    StringResource(
        "string:bold", "bold",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:cancel". The two-element sets match only when both the language and the
 * region agree. A device reporting en with no region therefore cannot select values-en-rGB and
 * falls back to values/strings.xml.
 */
@ExperimentalResourceApi
private fun buildCancel(): StringResource =
    StringResource(
        "string:cancel", "cancel",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:cartoon". The items differ only in their qualifiers and paths, and every path
 * ends in strings.xml, so the entry name "cartoon" is what picks the line inside whichever file is
 * chosen.
 */
@ExperimentalResourceApi
private fun buildCartoon(): StringResource =
    StringResource(
        "string:cartoon", "cartoon",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:choose_a_style". A device set to ar matches the ar-only item, and
 * values-ar/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildChooseAStyle(): StringResource =
    StringResource(
        "string:choose_a_style", "choose_a_style",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:company_name". To rename this resource, change the key, the name string, the
 * String0 field, the Res.string property and the strings.xml entries together, since nothing links
 * them except the identical text.
 */
@ExperimentalResourceApi
private fun buildCompanyName(): StringResource =
    StringResource(
        "string:company_name", "company_name",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:corporate". A device set to es-MX has no region-specific item, so the es-only
 * item is chosen and the text comes from values-es/strings.xml.
 */
@ExperimentalResourceApi
private fun buildCorporate(): StringResource =
    StringResource(
        "string:corporate", "corporate",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:creating". A device set to ko-KR matches the ko-only item, because no ko item
 * carries a region, so values-ko/strings.xml is used.
 */
@ExperimentalResourceApi
private fun buildCreating(): StringResource =
    StringResource(
        "string:creating", "creating",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:decorative". A device set to zh-HK does not match the zh+TW item, because its
 * region differs, so it lands on the zh-only item and values-zh/strings.xml.
 */
@ExperimentalResourceApi
private fun buildDecorative(): StringResource =
    StringResource(
        "string:decorative", "decorative",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:describe_how_you_imagine_your_image_to_be", which is the prefix plus the full
 * second argument. If the two texts drift apart, the key and the looked-up entry no longer
 * describe the same string.
 */
@ExperimentalResourceApi
private fun buildDescribeHowYouImagineYourImageToBe(): StringResource =
    StringResource(
        "string:describe_how_you_imagine_your_image_to_be", "describe_how_you_imagine_your_image_to_be",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:describe_your_logo_to_get_better_results". A device set to de-AT matches the
 * de-only item, and the text comes from values-de/strings.xml.
 */
@ExperimentalResourceApi
private fun buildDescribeYourLogoToGetBetterResults(): StringResource =
    StringResource(
        "string:describe_your_logo_to_get_better_results", "describe_your_logo_to_get_better_results",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:elegant". A device set to fr-CA has no fr+CA item, so the fr-only item is
 * chosen and values-fr/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildElegant(): StringResource =
    StringResource(
        "string:elegant", "elegant",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:enter_description". The function reads no outside state and takes no
 * arguments, so every call returns an equal descriptor; calling it more than once only costs the
 * extra allocations.
 */
@ExperimentalResourceApi
private fun buildEnterDescription(): StringResource =
    StringResource(
        "string:enter_description", "enter_description",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:error". A device set to tr matches the tr-only item, so the text comes from
 * values-tr/strings.xml.
 */
@ExperimentalResourceApi
private fun buildError(): StringResource =
    StringResource(
        "string:error", "error",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:generate". A device set to sv-FI has no sv+FI item, so the sv-only item is
 * chosen and values-sv/strings.xml is read.
 */
@ExperimentalResourceApi
private fun buildGenerate(): StringResource =
    StringResource(
        "string:generate", "generate",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:generation_may_require_a_bit_more_time". A device set to nl-BE falls back
 * from the missing nl+BE item to the nl-only item, so the text comes from values-nl/strings.xml.
 */
@ExperimentalResourceApi
private fun buildGenerationMayRequireABitMoreTime(): StringResource =
    StringResource(
        "string:generation_may_require_a_bit_more_time", "generation_may_require_a_bit_more_time",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:give_us_instructions_to_get_a_better_logo". A device set to ms-MY matches the
 * ms-only item, so values-ms/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildGiveUsInstructionsToGetABetterLogo(): StringResource =
    StringResource(
        "string:give_us_instructions_to_get_a_better_logo", "give_us_instructions_to_get_a_better_logo",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:illustration". A device set to th matches the th-only item, and
 * values-th/strings.xml is used.
 */
@ExperimentalResourceApi
private fun buildIllustration(): StringResource =
    StringResource(
        "string:illustration", "illustration",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:include_company_name_in_logo". A device set to tl matches the tl-only item,
 * so values-tl/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildIncludeCompanyNameInLogo(): StringResource =
    StringResource(
        "string:include_company_name_in_logo", "include_company_name_in_logo",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:industry_type". A device set to vi matches the vi-only item, so the text
 * comes from values-vi/strings.xml.
 */
@ExperimentalResourceApi
private fun buildIndustryType(): StringResource =
    StringResource(
        "string:industry_type", "industry_type",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:insert". A device set to it-CH has no region-specific item, so the it-only
 * item is chosen and values-it/strings.xml is read.
 */
@ExperimentalResourceApi
private fun buildInsert(): StringResource =
    StringResource(
        "string:insert", "insert",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:logo_color". A device set to ru matches the ru-only item, so
 * values-ru/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildLogoColor(): StringResource =
    StringResource(
        "string:logo_color", "logo_color",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:minimal_line_art". A device set to pl matches the pl-only item, and the text
 * comes from values-pl/strings.xml.
 */
@ExperimentalResourceApi
private fun buildMinimalLineArt(): StringResource =
    StringResource(
        "string:minimal_line_art", "minimal_line_art",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:modern". A device set to cs matches the cs-only item, so
 * values-cs/strings.xml is used.
 */
@ExperimentalResourceApi
private fun buildModern(): StringResource =
    StringResource(
        "string:modern", "modern",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:neon". A device set to el matches the el-only item, so the text comes from
 * values-el/strings.xml.
 */
@ExperimentalResourceApi
private fun buildNeon(): StringResource =
    StringResource(
        "string:neon", "neon",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:ok". A device set to ca-ES has no ca+ES item, so the ca-only item is chosen
 * and values-ca/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildOk(): StringResource =
    StringResource(
        "string:ok", "ok",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:optional_in_brackets". A device set to hi matches none of the 23 listed
 * languages, so the empty-set item applies and values/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildOptionalInBrackets(): StringResource =
    StringResource(
        "string:optional_in_brackets", "optional_in_brackets",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:photorealistic". pt-PT and pt-BR both resolve to the single pt-only item,
 * because no pt item carries a region, so both read values-pt/strings.xml.
 */
@ExperimentalResourceApi
private fun buildPhotorealistic(): StringResource =
    StringResource(
        "string:photorealistic", "photorealistic",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:pop_art". A device set to en-IN has no en-only item and does not match en+GB,
 * so values/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildPopArt(): StringResource =
    StringResource(
        "string:pop_art", "pop_art",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:regenerate". For zh-TW, two items share the language. The one with the
 * matching region, values-zh-rTW/strings.xml, is preferred, and the zh-only item serves zh with
 * any other region or none.
 */
@ExperimentalResourceApi
private fun buildRegenerate(): StringResource =
    StringResource(
        "string:regenerate", "regenerate",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:result". A device set to da matches no listed language, so the empty-set item
 * applies and values/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildResult(): StringResource =
    StringResource(
        "string:result", "result",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:retry". The qualifier tags are compared as written, so a device language
 * reported as "in" selects values-in/strings.xml.
 */
@ExperimentalResourceApi
private fun buildRetry(): StringResource =
    StringResource(
        "string:retry", "retry",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:splatter_paint". A device language reported as "iw" matches the iw-only item,
 * so values-iw/strings.xml supplies the text.
 */
@ExperimentalResourceApi
private fun buildSplatterPaint(): StringResource =
    StringResource(
        "string:splatter_paint", "splatter_paint",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:street_art". Of the 26 items, exactly one carries no qualifiers, so every
 * locale that misses the other 25 ends up at values/strings.xml and never at an empty result from
 * this set.
 */
@ExperimentalResourceApi
private fun buildStreetArt(): StringResource =
    StringResource(
        "string:street_art", "street_art",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

/**
 * The key is "string:surprise_me". The only caller of this builder is the String0.surprise_me lazy
 * field, so it runs at most once unless it throws, in which case the next read runs it again.
 */
@ExperimentalResourceApi
private fun buildSurpriseMe(): StringResource =
    StringResource(
        "string:surprise_me", "surprise_me",
        setOf(
            ResourceItem(LocaleQualifiers.language("ar"), "values-ar/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ca"), "values-ca/strings.xml"),
            ResourceItem(LocaleQualifiers.language("cs"), "values-cs/strings.xml"),
            ResourceItem(LocaleQualifiers.language("de"), "values-de/strings.xml"),
            ResourceItem(LocaleQualifiers.language("el"), "values-el/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("en"), RegionQualifier("GB")), "values-en-rGB/strings.xml"),
            ResourceItem(LocaleQualifiers.language("es"), "values-es/strings.xml"),
            ResourceItem(LocaleQualifiers.language("fr"), "values-fr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("in"), "values-in/strings.xml"),
            ResourceItem(LocaleQualifiers.language("it"), "values-it/strings.xml"),
            ResourceItem(LocaleQualifiers.language("iw"), "values-iw/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ja"), "values-ja/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ko"), "values-ko/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ms"), "values-ms/strings.xml"),
            ResourceItem(LocaleQualifiers.language("nl"), "values-nl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pl"), "values-pl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("pt"), "values-pt/strings.xml"),
            ResourceItem(LocaleQualifiers.language("ru"), "values-ru/strings.xml"),
            ResourceItem(LocaleQualifiers.language("sv"), "values-sv/strings.xml"),
            ResourceItem(LocaleQualifiers.language("th"), "values-th/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tl"), "values-tl/strings.xml"),
            ResourceItem(LocaleQualifiers.language("tr"), "values-tr/strings.xml"),
            ResourceItem(LocaleQualifiers.language("vi"), "values-vi/strings.xml"),
            ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "values-zh-rTW/strings.xml"),
            ResourceItem(LocaleQualifiers.language("zh"), "values-zh/strings.xml"),
            ResourceItem(emptySet(), "values/strings.xml"),
        )
    )

// Holds each string resource, built on first access.
@ExperimentalResourceApi
internal object String0 {
    // The lazy delegate runs buildThereIsAnIssueConnectingToTheServer on the first read and stores
    // the result. By default it synchronizes that first run, so racing threads still see a single
    // instance.
    val there_is_an_issue_connecting_to_the_server: StringResource by lazy { buildThereIsAnIssueConnectingToTheServer() }
    // Filled by buildThreeDimensional on first read. If the builder throws, no value is stored and
    // the next read tries again.
    val three_dimensional: StringResource by lazy { buildThreeDimensional() }
    // Filled by buildUpload on first access. Every read after that returns the stored reference
    // without calling the builder.
    val upload: StringResource by lazy { buildUpload() }
    // Filled by buildUseAi. Reading this field does not start any other field's initializer, since
    // each property has its own delegate.
    val use_ai: StringResource by lazy { buildUseAi() }
    // Filled by buildVintage the first time Res.string.vintage is read; before that, only the
    // empty delegate exists.
    val vintage: StringResource by lazy { buildVintage() }
    // Filled by buildWhatImageShouldICreateQ. The field name keeps the _q suffix so that it
    // matches the public accessor exactly.
    val what_image_should_i_create_q: StringResource by lazy { buildWhatImageShouldICreateQ() }
    // Filled by buildAddBrandIndustry when first read, then shared by every reader.
    val add_brand_industry: StringResource by lazy { buildAddBrandIndustry() }
    // Filled by buildAddBusinessLogo. Because String0 is internal, code outside the module reaches
    // this field only through Res.string.add_business_logo.
    val add_business_logo: StringResource by lazy { buildAddBusinessLogo() }
    // Filled by buildAddCompanyName on first access. It is a separate field from company_name,
    // with its own key.
    val add_company_name: StringResource by lazy { buildAddCompanyName() }
    // Filled by buildAddLogo. The declared type is non-null, so a successful read never yields
    // null.
    val add_logo: StringResource by lazy { buildAddLogo() }
    // Filled by buildAddYourPrimaryLogoColor on its first read, and held for the life of the
    // String0 object.
    val add_your_primary_logo_color: StringResource by lazy { buildAddYourPrimaryLogoColor() }
    // Filled by buildAnime. The delegate holds its builder lambda only until the first successful
    // run.
    val anime: StringResource by lazy { buildAnime() }
    // Filled by buildAspectRatio on first read. Later reads cost one synchronized-value check and
    // no allocation.
    val aspect_ratio: StringResource by lazy { buildAspectRatio() }
    // Filled by buildBold. The field's name is what the Res.string.bold getter refers to, so the
    // two must stay in step.
    val bold: StringResource by lazy { buildBold() }
    // Filled by buildCancel on first access; every reader then shares the same StringResource.
    val cancel: StringResource by lazy { buildCancel() }
    // Filled by buildCartoon. The order of these fields is not used anywhere; each one is reached
    // only by name.
    val cartoon: StringResource by lazy { buildCartoon() }
    // Filled by buildChooseAStyle the first time it is read.
    val choose_a_style: StringResource by lazy { buildChooseAStyle() }
    // Filled by buildCompanyName, which has the key "string:company_name", kept apart from
    // add_company_name.
    val company_name: StringResource by lazy { buildCompanyName() }
    // Filled by buildCorporate on first read. If that first call throws, the field stays
    // uninitialized for the next attempt.
    val corporate: StringResource by lazy { buildCorporate() }
    // Filled by buildCreating. The lazy delegate removes the need for any ordering between this
    // field and the others.
    val creating: StringResource by lazy { buildCreating() }
    // Filled by buildDecorative when first accessed, then returned unchanged on every later read.
    val decorative: StringResource by lazy { buildDecorative() }
    // Filled by buildDescribeHowYouImagineYourImageToBe. The long name has to match the accessor
    // and the builder's name string character for character.
    val describe_how_you_imagine_your_image_to_be: StringResource by lazy { buildDescribeHowYouImagineYourImageToBe() }
    // Filled by buildDescribeYourLogoToGetBetterResults on first read, and shared from then on.
    val describe_your_logo_to_get_better_results: StringResource by lazy { buildDescribeYourLogoToGetBetterResults() }
    // Filled by buildElegant. Reading it from several threads at once still builds one instance.
    val elegant: StringResource by lazy { buildElegant() }
    // Filled by buildEnterDescription on first access.
    val enter_description: StringResource by lazy { buildEnterDescription() }
    // Filled by buildError. As a member of String0, the name error does not conflict with Kotlin's
    // top-level error function.
    val error: StringResource by lazy { buildError() }
    // Filled by buildGenerate the first time the generate accessor reads it.
    val generate: StringResource by lazy { buildGenerate() }
    // Filled by buildGenerationMayRequireABitMoreTime on first read, then cached.
    val generation_may_require_a_bit_more_time: StringResource by lazy { buildGenerationMayRequireABitMoreTime() }
    // Filled by buildGiveUsInstructionsToGetABetterLogo; the result is built at most once if it
    // succeeds.
    val give_us_instructions_to_get_a_better_logo: StringResource by lazy { buildGiveUsInstructionsToGetABetterLogo() }
    // Filled by buildIllustration when first read.
    val illustration: StringResource by lazy { buildIllustration() }
    // Filled by buildIncludeCompanyNameInLogo, which has the key
    // "string:include_company_name_in_logo".
    val include_company_name_in_logo: StringResource by lazy { buildIncludeCompanyNameInLogo() }
    // Filled by buildIndustryType on first access.
    val industry_type: StringResource by lazy { buildIndustryType() }
    // Filled by buildInsert. Res.string.insert, the first accessor in the file, reads this field.
    val insert: StringResource by lazy { buildInsert() }
    // Filled by buildLogoColor the first time it is read, then shared by every caller.
    val logo_color: StringResource by lazy { buildLogoColor() }
    // Filled by buildMinimalLineArt on first read.
    val minimal_line_art: StringResource by lazy { buildMinimalLineArt() }
    // Filled by buildModern. After the first run, the stored value never changes.
    val modern: StringResource by lazy { buildModern() }
    // Filled by buildNeon when first accessed.
    val neon: StringResource by lazy { buildNeon() }
    // Filled by buildOk on its first read; the short name ok matches the accessor and the key
    // "string:ok".
    val ok: StringResource by lazy { buildOk() }
    // Filled by buildOptionalInBrackets the first time it is needed.
    val optional_in_brackets: StringResource by lazy { buildOptionalInBrackets() }
    // Filled by buildPhotorealistic on first read.
    val photorealistic: StringResource by lazy { buildPhotorealistic() }
    // Filled by buildPopArt. Each read after the first returns the identical instance.
    val pop_art: StringResource by lazy { buildPopArt() }
    // Filled by buildRegenerate. It is separate from generate, with its own key
    // "string:regenerate".
    val regenerate: StringResource by lazy { buildRegenerate() }
    // Filled by buildResult when first read.
    val result: StringResource by lazy { buildResult() }
    // Filled by buildRetry on first access, then cached.
    val retry: StringResource by lazy { buildRetry() }
    // Filled by buildSplatterPaint the first time the accessor reads it.
    val splatter_paint: StringResource by lazy { buildSplatterPaint() }
    // Filled by buildStreetArt on first read.
    val street_art: StringResource by lazy { buildStreetArt() }
    // Filled by buildSurpriseMe. This is the last of the 47 fields, and it matches the last
    // builder and the surprise_me accessor one to one.
    val surprise_me: StringResource by lazy { buildSurpriseMe() }
}
