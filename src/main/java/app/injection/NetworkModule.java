package app.injection;

import aggregation.InstallationSpec;

/**
 * Singleton component; the module reference is not compiler-checked.
 */
@InstallationSpec(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "com.dorderio.app.di.NetworkModule"
)
public class NetworkModule {
}
