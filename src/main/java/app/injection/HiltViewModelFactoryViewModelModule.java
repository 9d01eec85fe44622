/*
 * Installs Hilt's wrapper for the HiltViewModelFactory view-model module into ViewModelComponent,
 * feeding bindings the view-model factory reads.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule"
)
public class HiltViewModelFactoryViewModelModule {
}
