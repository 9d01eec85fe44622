/*
 * Registers the application-level injector entry point with Hilt's SingletonComponent; the
 * annotation carries all data.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.components.SingletonComponent",
  entryPoints = "com.dorderio.app.Dorderio_GeneratedInjector"
)
public class AppGeneratedInjector {
}
