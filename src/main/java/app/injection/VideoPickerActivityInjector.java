package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; renaming the injector requires editing this text too.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.VideoPickerActivity_GeneratedInjector"
)
public class VideoPickerActivityInjector {
}
