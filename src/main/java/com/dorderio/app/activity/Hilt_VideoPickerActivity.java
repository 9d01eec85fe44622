/*
 * Hilt base for VideoPickerActivity on top of MediaPickerActivity: a listener added in the
 * constructor calls inject() once a context exists, and inject() passes this instance to
 * VideoPickerActivityInjector.
 */
package com.dorderio.app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_VideoPickerActivity extends MediaPickerActivity {
  public boolean injected = false;

  public Hilt_VideoPickerActivity() {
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
    // Later calls return here, so injection runs once.
    if (injected) {
      return;
    }
    injected = true;
    ((VideoPickerActivityInjector) generatedComponent()).injectVideoPickerActivity((VideoPickerActivity) this);
  }
}
