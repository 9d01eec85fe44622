/*
 * Installs the app's UseCaseModule into Hilt's FragmentComponent, so its bindings are scoped per
 * fragment.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.FragmentComponent",
  modules = "com.dorderio.app.di.UseCaseModule"
)
public class UseCaseModule {
}
