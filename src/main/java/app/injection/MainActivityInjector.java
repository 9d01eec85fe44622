package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; the compiler does not verify this entry point string.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.MainActivity_GeneratedInjector"
)
public class MainActivityInjector {
}
