/*
 * Hilt base fragment for Templates, built like the library variant but injecting through
 * TemplatesInjector. Either onAttach overload calls initContext, which wraps super.getContext()
 * once, and then injectIfNeeded, which casts generatedComponent() and injects this fragment once.
 * The component comes from one lazily built FragmentComponentManager guarded by componentLock.
 * getContext, the layout inflater and the default ViewModel factory all go through Hilt, so
 * inflated views and view models see the fragment's component.
 */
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

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltPaginatedRecyclerScreenFragment<T> extends PaginatedRecyclerScreenFragment<T> implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Volatile so the double-checked creation in componentManager hands other threads a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Created once in initContext and reused; getContext returns this wrapper rather than the raw
     * host context.
     */
    public ContextWrapper componentContext;

    /**
     * Copied from the FragmentGetContextFix flag at wrapper creation; when true, getContext still
     * returns the wrapper once the host context is null.
     */
    public boolean isContextValid;

    public final Object componentLock = new Object();

    /**
     * Both onAttach overloads call injectIfNeeded, and this flag keeps injection to a single run
     * per fragment instance.
     */
    public boolean injected = false;

    @Override
    public Context getContext() {
        // Null is returned only when the host context is gone and the flag did not mark the
        // wrapper as still usable.
        if (super.getContext() == null && !isContextValid) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a FragmentContextWrapper instead of the host's plain
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initContext so a re-attach is compared with the earlier wrapper's
        // activity.
        final ContextWrapper wrapper = this.componentContext;
        // Passes only on the first attach, or when the existing wrapper resolves to this same
        // activity through FragmentComponentManager.findActivity.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, which serves as the fallback for view
        // models Hilt does not provide.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * A no-op once componentContext is set, so later context changes never replace the first
     * wrapper.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isContextValid = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNeeded() {
        if (!injected) {
            // Marked before inject runs, so a failure inside inject is not retried later. The cast
            // requires this object to be a Templates.
            injected = true;
            ((TemplatesInjector) generatedComponent()).inject((Templates) this);
        }
    }

    /**
     * Runs once, inside the synchronized block of componentManager().
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the lazily built manager, so the first call here also creates it.
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // Double-checked locking: at most one manager is created, even if several threads call
            // componentManager at once.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
