/*
 * Base class of LandingActivity. Its constructor registers a listener that injects the activity's
 * fields through the activity component once a context is available, and the injected flag lets
 * only the first injectActivity call reach the component.
 */
package com.dorderio.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.TourActivity;

public abstract class Hilt_LandingActivity extends TourActivity {
  public boolean injected = false;

  public Hilt_LandingActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((LandingActivityInjector) generatedComponent()).injectLandingActivity(((LandingActivity) this));
    }
  }
}
