package app.injection;

import aggregation.InstallationSpec;

/**
 * Component and entry point are plain strings the compiler never checks on rename.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.create.Create_GeneratedInjector"
)
public class CreateFragmentInjector {
}
