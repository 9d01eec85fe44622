package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; the entry point is unchecked quoted text.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.SchedulePostActivity_GeneratedInjector"
)
public class SchedulePostActivityInjector {
}
