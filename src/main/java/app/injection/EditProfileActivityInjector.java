package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity component; the entry point string is unchecked at compile time.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.EditProfileActivity_GeneratedInjector"
)
public class EditProfileActivityInjector {
}
