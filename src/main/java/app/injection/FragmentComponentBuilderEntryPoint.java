/*
 * Exposes Hilt's fragment component builder entry point on the ActivityComponent, so fragments
 * hosted by an activity can build their own component.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"
)
public class FragmentComponentBuilderEntryPoint {
}
