package app.injection;

import aggregation.InstallationSpec;

/**
 * Unlike ViewComponentBuilderEntryPoint, this builder entry point targets the fragment component.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint"
)
public class ViewWithFragmentComponentBuilderEntryPoint {
}
