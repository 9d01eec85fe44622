package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; keep this string in step with the injector.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.UserProjects_GeneratedInjector"
)
public class UserProjectsFragmentInjector {
}
