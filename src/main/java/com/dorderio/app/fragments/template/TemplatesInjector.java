package com.dorderio.app.fragments.template;

/**
 * Reached from HiltPaginatedRecyclerScreenFragment.injectIfNeeded after casting E5(); inject fills
 * the fields of a Templates.
 */
@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = Templates.class)
public interface TemplatesInjector {
    void inject(Templates p0);
}
