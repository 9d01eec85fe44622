package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment component, though the entry point sits in a widget package.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.widget.UnitFilterPicker_GeneratedInjector"
)
public class UnitFilterPickerInjector {
}
