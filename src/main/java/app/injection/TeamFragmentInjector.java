package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; this quoted name must follow any rename.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.Team_GeneratedInjector"
)
public class TeamFragmentInjector {
}
