package com.dorderio.app.activity;

import a7.e_2;

import l6.a_2;

@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = TemplateAutomationActivity.class)
public interface TemplateAutomationActivityInjector {

    /**
     * Reached from Hilt_TemplateAutomationActivity.inject, which runs at most once per instance.
     */
    void injectTemplateAutomationActivity(TemplateAutomationActivity activity);
}
