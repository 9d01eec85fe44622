package app.injection;

import aggregation.InstallationSpec;

/**
 * BindsModule goes to ViewModelComponent; its KeyModule pair targets ActivityRetainedComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.dorderio.app.fragments.create.MediaPickerViewModel_HiltModules.BindsModule"
)
public class MediaPickerViewModelBindsModule {
}
