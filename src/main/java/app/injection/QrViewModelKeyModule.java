/*
 * Installs the QrViewModel key module into Hilt's ActivityRetainedComponent, pairing with its
 * binds module in ViewModelComponent.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.ActivityRetainedComponent",
  modules = "com.dorderio.app.viewmodel.qrcode.QrViewModel_HiltModules.KeyModule"
)
public class QrViewModelKeyModule {
}
