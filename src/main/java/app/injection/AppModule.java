package app.injection;

import aggregation.InstallationSpec;

/**
 * Singleton component; the module is named by an unchecked string.
 */
@InstallationSpec(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "com.dorderio.app.di.AppModule"
)
public class AppModule {
}
