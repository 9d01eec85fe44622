package app.injection;

import aggregation.InstallationSpec;

/**
 * Singleton target; renaming the module means editing this string.
 */
@InstallationSpec(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "com.dorderio.app.di.DataModule"
)
public class DataModule {
}
