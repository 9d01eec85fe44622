package app.injection;

import aggregation.InstallationSpec;

/**
 * ViewModelComponent target; the wrapper module is named as plain text.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule"
)
public class HiltViewModelFactoryViewModelModule {
}
