package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment component; the injector is referenced by a string literal.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.QrCode_GeneratedInjector"
)
public class QrCodeFragmentInjector {
}
