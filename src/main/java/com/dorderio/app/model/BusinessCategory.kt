/*
 * Models a category tree read by Gson, where each node has an alias, a title and an optional
 * nested list. buildPath walks that tree depth-first and returns the chain of titles above this
 * node.
 */
package com.dorderio.app.model

import androidx.compose.runtime.internal.StabilityInferred
import com.dorderio.core.base.getString2
import com.dorderio.wattpadcovers.R
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
class BusinessCategory(
    @SerializedName("alias") val alias: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("category") private val category: MutableList<BusinessCategory>?
) {
    companion object {
        val OTHER = BusinessCategory("other", getString2(R.string.other), null)
    }

    /**
     * Gives the nested list, or a new empty list when it is null, so callers and buildPath can
     * iterate without a null check.
     */
    val children: List<BusinessCategory>
        get() = category ?: ArrayList()

    fun clearChildren() {
        category?.clear()
    }

    /**
     * Returns the titles leading to this category within [categories], or null if it isn't there.
     */
    fun buildPath(categories: List<BusinessCategory> = Cache.businessCategories): String? {
        for (category in categories) {
            // The class does not override equals, so this match is by object identity, not by
            // alias or title.
            if (category == this)
                return ""

            // A non-null result means this node sits in that subtree. For example, with A holding
            // B and B holding this node, B's level gets "" and returns "B", and A's level returns
            // "A > B".
            buildPath(category.children)?.let { path ->
                val name = category.title ?: getString2(R.string.error)
                return if (path.isNotEmpty()) "$name > $path" else name
            }
        }

        return null
    }
}
