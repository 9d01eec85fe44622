package com.dorderio.app.fragments.library;

import a7.e_2;

import l6.c_2;

/**
 * Reached from HiltRecyclerScreenFragment.injectIfNeeded after casting E5(); inject fills the
 * fields of a BrandKitFields.
 */
@e_2
@j6.e_2(c_2.class)
@y6.a_2(topLevelClass = BrandKitFields.class)
public interface BrandKitFieldsInjector {
    void inject(BrandKitFields p0);
}
