package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; the entry point must match its class exactly.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.TemplateAutomationActivity_GeneratedInjector"
)
public class TemplateAutomationActivityInjector {
}
