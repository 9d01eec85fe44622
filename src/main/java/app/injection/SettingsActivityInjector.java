package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; keep this string matched to the injector name.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.SettingsActivity_GeneratedInjector"
)
public class SettingsActivityInjector {
}
