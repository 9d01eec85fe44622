/*
 * Registers the core toolbar activity's injector entry point with Hilt's ActivityComponent; the
 * class body stays empty.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.core.activity.ToolbarActivity_GeneratedInjector"
)
public class ToolbarActivityInjector {
}
