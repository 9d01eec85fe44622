/*
 * Wires a Create fragment into Hilt. On attach it wraps the host context and then injects once.
 * inject casts the lazily built fragment component to CreateInjector and casts itself to Create,
 * so the instance must be a Create. getContext and onGetLayoutInflater hand out context wrappers
 * tied to this fragment, and the default view model factory goes through Hilt's fragment factory.
 */
package com.dorderio.app.fragments.create;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dorderio.core.fragment.PagerScreenFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends PagerScreenFragment implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;

  public boolean isContextAvailable;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public Context getContext() {
    // Returns null only when there is no fragment context and isContextAvailable is false. Once
    // that flag is true, the wrapper is returned even after the fragment's own context is gone.
    if (super.getContext() == null && !isContextAvailable) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrapper = contextWrapper;
    // Rejects a second attach to a different activity: an existing wrapper must resolve to the
    // same activity that was passed in.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // The injected flag turns this into a no-op when the Context overload has already injected.
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      Context context = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
      // The flag is read only once, when the wrapper is first made; later calls keep that first
      // result.
      isContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Returns the generated component held by the component manager. */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /** Lazily creates the component manager, guarded by a lock. */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // second check inside the lock stops two threads from each building a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Hilt injects the Fragment if necessary. */
  public void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call during injection does not inject a second time.
      injected = true;
      ((CreateInjector) generatedComponent()).injectCreate((Create) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapper bound to this fragment instead of the plain
    // inflater context.
    return original.cloneInContext(
        FragmentComponentManager.createContextWrapper(original, this));
  }
}
