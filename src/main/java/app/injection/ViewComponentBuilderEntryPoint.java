package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; the nested builder entry point is named as text.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint"
)
public class ViewComponentBuilderEntryPoint {
}
