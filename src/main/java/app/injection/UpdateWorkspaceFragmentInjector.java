package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment component; the entry point string is unchecked at compile time.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.UpdateWorkspace_GeneratedInjector"
)
public class UpdateWorkspaceFragmentInjector {
}
