/*
 * Hilt base for a plain screen fragment. It wraps the fragment's context and layout inflater in
 * the fragment component, builds that component lazily, and injects members once on attach. Both
 * onAttach overloads call initContext and then injectQrCodeOnce, and the injected flag turns
 * whichever one runs second into a no-op. Injection casts the component to
 * QrCodeFragmentEntryPoint and casts this to QrCode, so a concrete subclass has to be a QrCode or
 * the cast fails.
 */
package com.dorderio.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dorderio.core.fragment.ScreenFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

public abstract class HiltScreenFragment extends ScreenFragment implements GeneratedComponentManagerHolder {

    // region Base methods shared by all hilt fragments.
    public ContextWrapper hiltContext;
    /**
     * Read from the Hilt flag when the wrapper is first made. When it is true, getContext keeps
     * returning the wrapper even without a host context.
     */
    public boolean contextReady;
    /**
     * Volatile because componentManager reads it outside the lock, which makes a manager created
     * on one thread visible to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    private void initContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach while the flag is false, there is no host context, so
        // this returns null rather than wrapping null.
        if (super.getContext() == null && !contextReady) return null;
        initContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectQrCodeOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock so that two threads which both saw null do not each
                // create a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new ComponentManager instance. Subclasses can override to modify the instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // endregion

    public boolean injected = false;

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check for reuse, i.e. a hiltContext is assigned from a different activity
        ContextWrapper wrapper = hiltContext;
        // A null wrapper means this is the first attach, and the check passes. Otherwise the
        // wrapper's activity must be the activity now attaching.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(
                wrapper
        ) == activity, "onAttach called multiple times with different Context!"
                + " Hilt Fragments should not be retained.");

        initContext();

        injectQrCodeOnce();
    }

    public void injectQrCodeOnce() {
        if (!injected) {
            injected = true;

            ((QrCodeFragmentEntryPoint) generatedComponent()).injectQrCode((QrCode) this);
        }
    }
}
