/*
 * Base class that injects AccountSetupActivity through Hilt: the constructor registers a
 * context-available listener that calls inject(), which casts the generated component to
 * AccountSetupActivityInjector and hands this instance to it.
 */
package com.dorderio.app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.ContainerActivity;

public abstract class Hilt_AccountSetupActivity extends ContainerActivity {
  public boolean injected = false;

  public Hilt_AccountSetupActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // Later calls return early, so fields are injected only once per instance.
    if (injected) {
      return;
    }
    injected = true;
    ((AccountSetupActivityInjector) generatedComponent()).injectAccountSetupActivity((AccountSetupActivity) this);
  }
}
