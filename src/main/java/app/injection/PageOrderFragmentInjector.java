/*
 * Registers the PageOrder editor fragment injector entry point with Hilt's FragmentComponent; only
 * the annotation carries data.
 */
package app.injection;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
  components = "dagger.hilt.android.components.FragmentComponent",
  entryPoints = "com.dorderio.app.fragments.editor.PageOrder_GeneratedInjector"
)
public class PageOrderFragmentInjector {
}
