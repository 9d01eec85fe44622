/*
 * Declares a Hilt entry point on the fragment component, whose injectFormats method fills a
 * Formats instance's fields.
 */
package com.dorderio.app.fragments.create;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = Formats.class)
public interface FormatsInjector {
  void injectFormats(Formats formats);
}
