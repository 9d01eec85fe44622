package app.injection;

import aggregation.InstallationSpec;

/**
 * Singleton component; the wrapper module name is plain text.
 */
@InstallationSpec(
  components = "dagger.hilt.components.SingletonComponent",
  modules = "dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule"
)
public class FragmentGetContextFixModule {
}
