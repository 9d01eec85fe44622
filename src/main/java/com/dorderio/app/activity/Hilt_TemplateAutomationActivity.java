/*
 * Hilt base for TemplateAutomationActivity on top of PagerActivity: the constructor adds a
 * context-available listener that calls inject(), and inject() gives this instance to
 * TemplateAutomationActivityInjector, which fills the repository fields.
 */
package com.dorderio.app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dorderio.core.activity.PagerActivity;

public abstract class Hilt_TemplateAutomationActivity extends PagerActivity {
  public boolean injected = false;

  public Hilt_TemplateAutomationActivity() {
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
    // Set before the injector call, so a nested call during injection returns early instead of
    // injecting twice.
    injected = true;
    ((TemplateAutomationActivityInjector) generatedComponent()).injectTemplateAutomationActivity((TemplateAutomationActivity) this);
  }
}
