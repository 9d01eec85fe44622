package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; the injector reference is a string, not a class literal.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.DesignEditorActivity_GeneratedInjector"
)
public class DesignEditorActivityInjector {
}
