package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment component; keep this string in step with the injector name.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.create.OnlinePhotoPicker_GeneratedInjector"
)
public class OnlinePhotoPickerFragmentInjector {
}
