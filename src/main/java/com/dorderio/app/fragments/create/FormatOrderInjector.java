/*
 * Declares a Hilt entry point on the fragment component, whose injectFormatOrder method fills a
 * FormatOrder instance's injected fields.
 */
package com.dorderio.app.fragments.create;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = FormatOrder.class)
public interface FormatOrderInjector {
  void injectFormatOrder(FormatOrder formatOrder);
}
