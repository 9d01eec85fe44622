package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; the entry point is referenced only by text.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.ExportActivity_GeneratedInjector"
)
public class ExportActivityInjector {
}
