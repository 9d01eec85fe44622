package app.injection;

import aggregation.InstallationSpec;

/**
 * Fragment scope; the entry point is named as an unchecked string.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.editor.PageOrder_GeneratedInjector"
)
public class PageOrderFragmentInjector {
}
