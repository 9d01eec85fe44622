package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; the injector is named by an unchecked string.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.ResizeActivity_GeneratedInjector"
)
public class ResizeActivityInjector {
}
