/*
 * Installs the MediaPickerViewModel binds module into Hilt's ViewModelComponent; its key module
 * goes into ActivityRetainedComponent instead.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.dorderio.app.fragments.create.MediaPickerViewModel_HiltModules.BindsModule"
)
public class MediaPickerViewModelBindsModule {
}
