package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; the entry point is plain text the compiler ignores.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.AudioPickerActivity_GeneratedInjector"
)
public class AudioPickerActivityInjector {
}
