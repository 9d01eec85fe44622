package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; keep the quoted injector name in step with its class.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.editor.PullOutAiText_GeneratedInjector"
)
public class PullOutAiTextFragmentInjector {
}
