package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment component; the entry point name is plain text.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.library.BrandKitFields_GeneratedInjector"
)
public class BrandKitFieldsFragmentInjector {
}
