/*
 * Installs the app's AppModule bindings into Hilt's SingletonComponent through this empty marker.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "com.dorderio.app.di.AppModule"
)
public class AppModule {
}
