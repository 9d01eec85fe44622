/*
 * Decides what happens once two asynchronous loads, credit and expenses, have both finished for a
 * tapped template. The loaded flags and the error flag are shared Ref.BooleanRef cells. The credit
 * and expense callbacks each set their flag before calling checkCompletion, so the method runs
 * twice and acts only on the call that finds both flags true. It then cancels on error, opens a
 * template that is already unlocked, shows the paywall when stored credit is too low, or starts
 * AvailableCreditActivity with the template, layout format and pager index.
 */
package com.dorderio.app.fragments

import android.view.View
import com.dorderio.app.activity.AvailableCreditActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.cancelPopup
import com.dorderio.app.utilities.payWall
import com.dorderio.app.widget.prefs
import com.dorderio.app.widget.readInt
import com.dorderio.core.util.isAttached
import com.dorderio.core.util.toJson
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.intentFor
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.model.BrandTemplate
import com.dorderio.app.model.ListItem
import com.dorderio.app.model.Template

class CompletionChecker(
    private val templates: Templates,
    private val creditLoaded: Ref.BooleanRef,
    private val expensesLoaded: Ref.BooleanRef,
    private val error: Ref.BooleanRef,
    private val item: ListItem,
    private val view: View,
    private val position: Int
) {
    fun checkCompletion() {
        if (creditLoaded.element && expensesLoaded.element)
            templates.setLoadingVisibility(View.GONE)

        // Requiring both flags and an attached fragment keeps the earlier callback, or a detached
        // fragment, from launching anything. The error check comes first, so a failed load never
        // reaches the credit comparison.
        if (creditLoaded.element && expensesLoaded.element && templates.isAttached()) {
            if (error.element) {
                templates.cancelPopup()
            } else if ((item as Template).id in Cache.unlockedTemplates) {
                templates.openTemplate(view, position)
            } else {
                val credit = readInt(prefs(), "prefsKeyCredit")

                if (credit < (item as Template).requiredCredit()) {
                    Analytics.track("Insufficient credits for template", mapOf(
                        "format" to templates.layoutFormat!!.formatName(),
                        "template" to ((if (item is BrandTemplate) (item as? BrandTemplate)?.title ?: (item as Template).name else (item as Template).name)  ?: (item as Template).id.toString())
                    ))
                    templates.activity.payWall("Pick premium template")
                } else {
                    val videoUri = templates.previewUri(view, position, item)

                    templates.startActivity(
                        templates.activity?.intentFor<AvailableCreditActivity>(
                            "argRequiredCredit" to (item as Template).requiredCredit(),
                            "argTemplate" to toJson(item),
                            "argLayoutFormat" to toJson(templates.layoutFormat!!),
                            "item" to templates.hashCode()
                        )?.apply {
                            if (templates.opensInPager()) {
                                // Subtracting the non-BrandTemplate items before position gives
                                // the item's index among BrandTemplate items. For items [T, B, T,
                                // B] at position 3, two non-brand items come before it, so index
                                // is 3 - 2 = 1.
                                val purePosition = position - templates.items.subList(0, position).count { it !is BrandTemplate }

                                putExtra("index", purePosition)
                            }

                            if (videoUri != null) putExtra("argPreviewUrl", videoUri.toString())
                        }
                    )
                }
            }
        }
    }
}
