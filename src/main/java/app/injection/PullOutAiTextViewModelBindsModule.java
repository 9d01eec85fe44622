package app.injection;

import aggregation.InstallationSpec;

/**
 * BindsModule targets ViewModelComponent; the matching KeyModule targets
 * ActivityRetainedComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.ViewModelComponent",
  modules = "com.dorderio.app.fragments.editor.PullOutAiTextViewModel_HiltModules.BindsModule"
)
public class PullOutAiTextViewModelBindsModule {
}
