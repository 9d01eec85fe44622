package com.dorderio.app.utilities

import com.dorderio.app.model.FormatCategory
import com.dorderio.app.model.LayoutFormat
import com.dorderio.core.base.resString
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.toJsonString
import com.dorderio.wattpadcovers.R

/** The list of strings kept in the preferences under this name; empty when none is kept. */
fun String.getStringList(): MutableList<String> =
    userPrefs().getString("prefsKeyStringList_$this", null)?.fromJson<List<String>>()?.toMutableList() ?: ArrayList()

/** Keeps this list in the preferences under [name]. */
fun List<String>.setStringList(name: String) =
    userPrefs().edit().putString("prefsKeyStringList_$name", toJsonString()).apply()

/** The ids of the formats of [categoryId] in the order the user gave them; "categories" holds the order of the categories. */
fun getFormatOrder(categoryId: String = "categories"): MutableList<String> = categoryId.getStringList()

fun saveFormatOrder(order: List<String>, categoryId: String) = order.setStringList(categoryId)

fun getCategoryOrder(): MutableList<String> = getFormatOrder("categories")

fun saveCategoryOrder(order: List<String>) = saveFormatOrder(order, "categories")

/** Keeps the order of the categories. */
fun setFormatOrder(order: List<String>) = saveCategoryOrder(order)

/** Forgets the orders given to the formats of [roots], the user's own formats aside. */
fun clearFormatOrder(roots: List<FormatCategory>) {
    val editor = userPrefs().edit()
    for (root in roots)
        if (root.id != "CUSTOM_FORMATS")
            editor.remove("prefsKeyStringList_${root.id}")
    editor.apply()
}

/** The formats of the user's own sizes, newest first. */
fun getCustomFormats(): List<LayoutFormat> =
    userPrefs().getString("prefsKeyCustomFormats", null)?.fromJson<List<LayoutFormat>>().orEmpty()

fun mutableFormats(): MutableList<LayoutFormat> = getCustomFormats().toMutableList()

/** Keeps [formats] as the user's own. */
fun saveFormats(formats: List<LayoutFormat>) =
    userPrefs().edit().putString("prefsKeyCustomFormats", formats.toJsonString()).apply()

/** The category that lists the user's own formats. */
fun List<LayoutFormat>.toFormatCategory(): FormatCategory = FormatCategory().also {
    it.id = "CUSTOM_FORMATS"
    it.key = "CUSTOM_FORMATS"
    it.type = "CUSTOM_FORMATS"
    it.name = "CUSTOM_FORMATS"
    it.title = resString(R.string.my_formats)
    it.formats = this
}
