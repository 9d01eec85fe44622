package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; the entry point must match its class exactly.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.Placeholders_GeneratedInjector"
)
public class PlaceholdersFragmentInjector {
}
