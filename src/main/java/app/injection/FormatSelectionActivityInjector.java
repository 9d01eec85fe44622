package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; this string must match the generated injector name.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.FormatSelectionActivity_GeneratedInjector"
)
public class FormatSelectionActivityInjector {
}
