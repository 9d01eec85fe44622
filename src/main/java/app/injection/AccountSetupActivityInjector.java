package app.injection;

import aggregation.InstallationSpec;

/**
 * The activity injector is referenced by string, so rename both together.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.AccountSetupActivity_GeneratedInjector"
)
public class AccountSetupActivityInjector {
}
