package app.injection;

import aggregation.InstallationSpec;

/**
 * KeyModule targets ActivityRetainedComponent, while its BindsModule targets ViewModelComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityRetainedComponent",
  modules = "com.dorderio.app.viewmodel.qrcode.QrViewModel_HiltModules.KeyModule"
)
public class QrViewModelKeyModule {
}
