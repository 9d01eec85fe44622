package app.injection;

import aggregation.InstallationSpec;

/**
 * Targets the singleton component; the entry point is named only as a string.
 */
@InstallationSpec(
  components = "dagger.hilt.components.SingletonComponent",
  entryPoints = "com.dorderio.app.Dorderio_GeneratedInjector"
)
public class AppGeneratedInjector {
}
