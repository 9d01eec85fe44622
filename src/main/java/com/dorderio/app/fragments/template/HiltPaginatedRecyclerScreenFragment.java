package com.dorderio.app.fragments.template;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dorderio.app.fragments.PaginatedRecyclerScreenFragment;

import r6.g_2;
import r6.l;

public abstract class HiltPaginatedRecyclerScreenFragment<T> extends PaginatedRecyclerScreenFragment<T> implements a7.d_2 {

    /**
     * Volatile so the double-checked creation in r8 hands other threads a fully built manager.
     */
    public volatile g_2 componentManager;

    public ContextWrapper componentContext;

    public boolean isContextValid;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null only if no context existed yet; once isContextValid is true, the wrapper is
        // still returned after super loses its context.
        if (super.getContext() == null && !isContextValid) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get an l.a_2 wrapper instead of the host's plain
        // context.
        return inflater.cloneInContext(new l.a_2(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = this.componentContext;
        // Passes only on the first attach, or when the existing wrapper resolves to this same
        // activity through g_2.d.
        a7.f_2.d(wrapper == null || g_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void initContext() {
        if (componentContext == null) {
            componentContext = new l.a_2(super.getContext(), this);
            isContextValid = m6.a_2.a(super.getContext());
        }
    }

    public void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so repeated attaches inject once and a failed inject is not
            // retried. Only a Templates instance gets past the cast below.
            injected = true;
            ((TemplatesInjector) E5()).inject((Templates) this);
        }
    }

    public g_2 createComponentManager() {
        return new g_2(this);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public final Object E5() {
        return r8().E5();
    }

    @Override
    public final g_2 r8() {
        if (componentManager == null) {
            // Double-checked locking: at most one manager is created, even if several threads call
            // r8 at once.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
