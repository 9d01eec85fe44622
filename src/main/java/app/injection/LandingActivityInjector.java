/*
 * Registers the landing activity's injector entry point with Hilt's ActivityComponent; the class
 * body is empty.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.LandingActivity_GeneratedInjector"
)
public class LandingActivityInjector {
}
