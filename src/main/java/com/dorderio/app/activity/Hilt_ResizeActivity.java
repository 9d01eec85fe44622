/*
 * Hilt base for ResizeActivity on top of ContainerActivity: the constructor adds a
 * context-available listener that calls inject(), and inject() gives this instance to
 * ResizeActivityInjector, which fills the fields ResizeActivity_MembersInjector sets.
 */
package com.dorderio.app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.ContainerActivity;

public abstract class Hilt_ResizeActivity extends ContainerActivity {
  public boolean injected = false;

  public Hilt_ResizeActivity() {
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
    // Guard against repeated calls; after the first, inject() does nothing.
    if (injected) {
      return;
    }
    injected = true;
    ((ResizeActivityInjector) generatedComponent()).injectResizeActivity((ResizeActivity) this);
  }
}
