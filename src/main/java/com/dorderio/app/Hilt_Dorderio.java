package com.dorderio.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base class of {@link Dorderio} that injects the application's members when it is created.
 */
public abstract class Hilt_Dorderio extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before injecting, so a second inject() call, from onCreate or elsewhere, does nothing.
   */
  public boolean injected = false;

  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      new ComponentSupplier() {
        @Override
        public Object get() {
          DaggerHiltComponents_ApplicationC.Builder builder = DaggerHiltComponents_ApplicationC.builder();
          builder.applicationContextModule = new ApplicationContextModule(Hilt_Dorderio.this);
          return builder.build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DorderioInjector) generatedComponent()).inject(((Dorderio) this));
    }
  }

  @Override
  @CallSuper
  public void onCreate() {
    // Injection runs before Application.onCreate, so Dorderio finds its fields set once its own
    // super.onCreate call returns.
    inject();
    super.onCreate();
  }
}
