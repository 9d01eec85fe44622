package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; this string must match the injector class exactly.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.PageOrderActivity_GeneratedInjector"
)
public class PageOrderActivityInjector {
}
