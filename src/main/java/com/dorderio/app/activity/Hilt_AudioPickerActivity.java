/*
 * Hilt base for AudioPickerActivity on top of MediaPickerActivity: a listener added in the
 * constructor calls inject() once a context is available, and inject() passes this instance to
 * AudioPickerActivityInjector.
 */
package com.dorderio.app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_AudioPickerActivity extends MediaPickerActivity {
  public boolean injected = false;

  public Hilt_AudioPickerActivity() {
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
    if (injected) {
      return;
    }
    // Set before the injector call, so a nested call during injection also returns early.
    injected = true;
    ((AudioPickerActivityInjector) generatedComponent()).injectAudioPickerActivity((AudioPickerActivity) this);
  }
}
