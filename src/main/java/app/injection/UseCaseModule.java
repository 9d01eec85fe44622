package app.injection;

import aggregation.InstallationSpec;

/**
 * Unlike the other app modules, this one targets FragmentComponent, not SingletonComponent.
 */
@InstallationSpec(
  components = "dagger.hilt.android.components.FragmentComponent",
  modules = "com.dorderio.app.di.UseCaseModule"
)
public class UseCaseModule {
}
