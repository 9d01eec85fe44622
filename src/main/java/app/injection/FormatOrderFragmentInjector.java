package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; the injector class name must match this string exactly.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.create.FormatOrder_GeneratedInjector"
)
public class FormatOrderFragmentInjector {
}
