package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; this entry point sits outside the app activity packages.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.core.activity.ToolbarActivity_GeneratedInjector"
)
public class ToolbarActivityInjector {
}
