/*
 * Registers the main activity's injector entry point with Hilt's ActivityComponent; the class body
 * is empty.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.main.MainActivity_GeneratedInjector"
)
public class MainActivityInjector {
}
