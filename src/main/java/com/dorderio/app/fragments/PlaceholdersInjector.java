/*
 * Declares a Hilt entry point on the fragment component, whose one method fills the injected
 * fields of a Placeholders instance.
 */
package com.dorderio.app.fragments;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = Placeholders.class)
public interface PlaceholdersInjector {
  void injectPlaceholders(Placeholders placeholders);
}
