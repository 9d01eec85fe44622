package app.injection;

import aggregation.InstallationSpec;

/**
 * Both names are strings, so a rename elsewhere will not break compilation.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"
)
public class FragmentComponentBuilderEntryPoint {
}
