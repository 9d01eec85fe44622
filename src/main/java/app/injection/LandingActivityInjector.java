package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; this string must follow any rename of the injector.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.LandingActivity_GeneratedInjector"
)
public class LandingActivityInjector {
}
