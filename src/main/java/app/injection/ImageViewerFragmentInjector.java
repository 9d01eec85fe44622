package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; the name string has to match the generated injector exactly.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.create.ImageViewer_GeneratedInjector"
)
public class ImageViewerFragmentInjector {
}
