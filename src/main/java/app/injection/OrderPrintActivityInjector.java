package app.injection;

import aggregation.InstallationSpec;

/**
 * Activity scope; the injector is named by a string literal.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.OrderPrintActivity_GeneratedInjector"
)
public class OrderPrintActivityInjector {
}
