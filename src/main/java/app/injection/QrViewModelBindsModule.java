package app.injection;

import aggregation.InstallationSpec;

/**
 * BindsModule targets ViewModelComponent; its KeyModule pair targets ActivityRetainedComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.dorderio.app.viewmodel.qrcode.QrViewModel_HiltModules.BindsModule"
)
public class QrViewModelBindsModule {
}
