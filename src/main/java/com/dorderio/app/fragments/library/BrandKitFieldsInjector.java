package com.dorderio.app.fragments.library;

import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.internal.DaggerGenerated;

import dagger.hilt.android.components.FragmentComponent;

/**
 * Reached from HiltRecyclerScreenFragment.injectIfNeeded after casting generatedComponent(); inject fills the
 * fields of a BrandKitFields.
 */
@DaggerGenerated
@dagger.hilt.InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = BrandKitFields.class)
public interface BrandKitFieldsInjector {
    void inject(BrandKitFields p0);
}
