package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; renames of the injector must be mirrored here.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.template.Templates_GeneratedInjector"
)
public class TemplatesFragmentInjector {
}
