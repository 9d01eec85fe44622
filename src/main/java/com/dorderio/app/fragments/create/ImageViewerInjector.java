package com.dorderio.app.fragments.create;

@a7.e_2
@j6.e_2(l6.c_2.class)
@y6.a_2(topLevelClass = ImageViewer.class)
public interface ImageViewerInjector {
  /**
   * Entry point for filling an ImageViewer instance's injected fields.
   */
  void injectImageViewer(ImageViewer imageViewer);
}
