/*
 * Base options dialog fragment that wires Hilt member injection into a UnitFilterPicker. Either
 * onAttach overload builds the context wrapper and then calls inject. inject casts the lazily
 * built fragment component to UnitFilterPickerInjector, and the injected flag limits this to one
 * run. getContext and onGetLayoutInflater hand out contexts wrapped by FragmentComponentManager,
 * and the default ViewModel factory is wrapped by Hilt's fragment factory.
 */
package com.dorderio.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dorderio.core.fragment.FragmentDescribable;
import com.dorderio.core.fragment.OptionsDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class HiltOptionsDialogFragment<T extends FragmentDescribable> extends OptionsDialogFragment<T> implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled; getContext reads
     * it to decide whether a fragment with no base context still returns the wrapper.
     */
    public boolean fragmentContextIsHilt;
    public boolean injected = false;
    public volatile FragmentComponentManager componentManagerField;
    public final Object componentLock = new Object();

    private void initContextWrapper() {
        // The wrapper is built only once, so later calls keep the first wrapper even if the base
        // context changes.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.fragmentContextIsHilt = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // Fragment
    public Context getContext() {
        // Returns null only while the base context is null and the flag is false; in every other
        // case it builds the wrapper or reuses it.
        if (super.getContext() == null && !this.fragmentContextIsHilt) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((UnitFilterPickerInjector) generatedComponent()).inject((UnitFilterPicker) this);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override // Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a finished
        // manager, and the second check inside the lock keeps two threads from both creating one.
        if (this.componentManagerField == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerField == null) {
                    this.componentManagerField = createComponentManager();
                }
            }
        }
        return this.componentManagerField;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left by an earlier attach must belong to this same activity; attaching to a
        // different activity fails the check with IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
