package com.dorderio.app.viewmodel.qrcode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The Hilt modules of {@link QrViewModel}: the binding of the view model into the view-model map, and
 * its key into the key set of the view models that Hilt creates.
 */
@OriginatingElement(topLevelClass = QrViewModel.class)
public final class QrViewModelHiltModules {
  private QrViewModelHiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dorderio.app.viewmodel.qrcode.QrViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(QrViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return QrViewModelKeySetFactory.provideKey();
    }
  }
}
