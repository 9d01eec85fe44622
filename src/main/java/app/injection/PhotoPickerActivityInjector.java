package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; the quoted entry point must track its class name.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.PhotoPickerActivity_GeneratedInjector"
)
public class PhotoPickerActivityInjector {
}
