package com.dorderio.app.fragments.tour

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.DialogScreen
import com.dorderio.app.Dorderio
import com.dorderio.app.Screen
import com.dorderio.app.model.BusinessCategory
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.Industry
import com.dorderio.app.utilities.getUserLocaleOrDefault
import com.dorderio.app.utilities.updateUserProperties
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.lazyView
import com.dorderio.core.util.toolbarActivity
import com.dorderio.core.util.withId
import com.dorderio.wattpadcovers.R

/**
 * The BRAND_KIT_CATEGORY step: the company's business category, picked among the backend's industries (each under
 * the one it belongs to, [BusinessCategory]) and kept on the account as its "company_industry".
 */
class BrandKitCompanyCategory : ScreenFragment(), ActionRunner {
    override val screen: Screen
        get() = Screen.BRAND_KIT_CATEGORY

    override val layoutId: Int
        get() = R.layout.fragment_brand_kit_category

    override val title: String?
        get() = getString(R.string.brand_kit_category)

    private val tvCategory by lazyView<TextView>(R.id.tvCategory)

    override fun onCreateView(savedInstanceState: Bundle?) {
        view?.findViewById<TextView>(R.id.tvTitle)?.text = title
        tvCategory.setOnClickListener { pickCategory() }
    }

    /** The categories are fetched once, then picked from ([DialogScreen.BUSINESS_CATEGORY_PICKER]). */
    private fun pickCategory() {
        lifecycleScope.launchSafely {
            if (Cache.businessCategories.isEmpty())
                Dorderio.repository.fetchIndustries(getUserLocaleOrDefault().language)?.let { Cache.businessCategories += categories(it, null) }
            toolbarActivity?.showDialog(DialogScreen.BUSINESS_CATEGORY_PICKER.create().withId(this@BrandKitCompanyCategory.hashCode().toLong()))
        }
    }

    /** The industries under [parent] (null: the top level) as categories, each with its own under it. */
    private fun categories(industries: List<Industry>, parent: String?): List<BusinessCategory> =
        industries.filter { it.parentDomain == parent }.map { BusinessCategory(it.id, it.label, categories(industries, it.id).toMutableList()) }

    /** The picked category is kept on the account and shown with the categories it lies under. */
    fun onEventMainThread(event: Event) {
        val category = event.obj as? BusinessCategory ?: return
        if (event.command != "cmdExecuteAction" || event.id != hashCode()) return
        activity?.updateUserProperties("company_industry" to category.alias, onResult = { true }) {
            tvCategory.text = category.buildPath()?.takeIf { it.isNotEmpty() }?.let { "$it > ${category.title}" } ?: category.title
        }
    }
}
