package app.injection;

import aggregation.InstallationSpec;

/**
 * KeyModule targets ActivityRetainedComponent, while its BindsModule pair targets
 * ViewModelComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityRetainedComponent",
  modules = "com.dorderio.app.fragments.create.MediaPickerViewModel_HiltModules.KeyModule"
)
public class MediaPickerViewModelKeyModule {
}
