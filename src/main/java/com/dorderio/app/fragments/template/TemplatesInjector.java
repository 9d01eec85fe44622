package com.dorderio.app.fragments.template;

/**
 * Reached from HiltPaginatedRecyclerScreenFragment.injectIfNeeded after casting generatedComponent(); inject fills
 * the fields of a Templates.
 */
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = Templates.class)
public interface TemplatesInjector {
    void inject(Templates p0);
}
