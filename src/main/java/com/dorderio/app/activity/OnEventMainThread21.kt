package com.dorderio.app.activity

internal fun TemplateAutomationActivity.onEventMainThread21() {
    // The pager is refreshed only while the first page is selected.
    if (selectedPage == 0)
        refreshPager()
}
