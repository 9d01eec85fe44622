package app.injection;

import aggregation.InstallationSpec;

/**
 * KeyModule targets ActivityRetainedComponent, paired with the BindsModule in ViewModelComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ActivityRetainedComponent",
  modules = "com.dorderio.app.fragments.editor.PullOutAiTextViewModel_HiltModules.KeyModule"
)
public class PullOutAiTextViewModelKeyModule {
}
