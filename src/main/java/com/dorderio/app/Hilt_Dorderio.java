package com.dorderio.app;

import android.app.Application;

import androidx.annotation.CallSuper;

/**
 * Base class of {@link Dorderio} that injects the application's members when it is created.
 */
public abstract class Hilt_Dorderio extends Application implements a7.d_2 {
  /**
   * Set before injecting, so a second inject() call, from onCreate or elsewhere, does nothing.
   */
  public boolean injected = false;

  public final r6.d_2 componentManager = new r6.d_2(
      new r6.f_2() {
        @Override
        public Object get() {
          DaggerHiltComponents_ApplicationC.Builder builder = DaggerHiltComponents_ApplicationC.builder();
          builder.applicationContextModule = new t6.c_2(Hilt_Dorderio.this);
          return builder.build();
        }
      });

  @Override
  public final Object E5() {
    return r8().E5();
  }

  @Override
  public final r6.d_2 r8() {
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DorderioInjector) E5()).inject(((Dorderio) this));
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
