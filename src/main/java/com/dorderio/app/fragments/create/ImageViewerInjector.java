/*
 * Declares a Hilt entry point on the fragment component, whose injectImageViewer method fills an
 * ImageViewer instance's injected fields.
 */
package com.dorderio.app.fragments.create;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ImageViewer.class)
public interface ImageViewerInjector {
  void injectImageViewer(ImageViewer imageViewer);
}
