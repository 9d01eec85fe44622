/*
 * Registers the video picker activity's injector entry point with Hilt's ActivityComponent; the
 * class body stays empty.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityComponent",
  entryPoints = "com.dorderio.app.activity.VideoPickerActivity_GeneratedInjector"
)
public class VideoPickerActivityInjector {
}
