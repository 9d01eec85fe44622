/*
 * Refreshes the pager only while the first page (index 0) is selected.
 */
package com.dorderio.app.activity

internal fun TemplateAutomationActivity.refreshPagerOnFirstPage() {
    if (selectedPage == 0)
        refreshPager()
}
