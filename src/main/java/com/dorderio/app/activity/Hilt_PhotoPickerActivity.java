/*
 * Hilt base for PhotoPickerActivity on top of MediaPickerActivity: a listener added in the
 * constructor runs inject() when the context becomes available, and inject() passes this instance
 * to PhotoPickerActivityInjector.
 */
package com.dorderio.app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_PhotoPickerActivity extends MediaPickerActivity {
  public boolean injected = false;

  public Hilt_PhotoPickerActivity() {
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
    // This guard limits injection to a single run per instance.
    if (injected) {
      return;
    }
    injected = true;
    ((PhotoPickerActivityInjector) generatedComponent()).injectPhotoPickerActivity((PhotoPickerActivity) this);
  }
}
