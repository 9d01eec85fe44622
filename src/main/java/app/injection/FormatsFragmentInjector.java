package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment component target; the entry point name is unchecked text.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.create.Formats_GeneratedInjector"
)
public class FormatsFragmentInjector {
}
