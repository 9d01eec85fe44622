package com.dorderio.app.activity;

import a7.e_2;

import l6.a_2;

@e_2
@j6.e_2(a_2.class)
@y6.a_2(topLevelClass = AccountSetupActivity.class)
public interface AccountSetupActivityInjector {

    /**
     * Called by Hilt_AccountSetupActivity.inject after casting the component to this type.
     */
    void injectAccountSetupActivity(AccountSetupActivity activity);
}
