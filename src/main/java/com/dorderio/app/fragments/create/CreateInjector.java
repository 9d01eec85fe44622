/*
 * Declares the Hilt entry point that HiltFragment.inject casts its fragment component to before
 * calling injectCreate.
 */
package com.dorderio.app.fragments.create;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = Create.class)
public interface CreateInjector {
  void injectCreate(Create create);
}
