/*
 * Pager adapter that keeps one fragment per page and gathers each ViewPager update's fragment adds
 * and removes into one transaction. instantiateItem and destroyItem open currentTransaction lazily
 * and fill or clear the page's slot in fragments, and finishUpdate commits the batch.
 * setPrimaryItem moves menu visibility and the user-visible hint to the current page. saveState
 * and restoreState keep the page fragments in a Bundle under keys made of "f" plus the position.
 */
package com.dorderio.core.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.dorderio.core.util.LogsKt;

import java.util.ArrayList;

public abstract class FragmentPagerAdapterBase extends PagerAdapter {
    public Fragment currentPrimary;
    public final FragmentManager fragmentManager;
    public FragmentTransaction currentTransaction = null;
    /**
     * Indexed by page position; a slot is null for a page not yet created or already destroyed,
     * and the list is padded with nulls to reach a position.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentPagerAdapterBase(FragmentManager fragmentManager) {
        this.currentPrimary = null;
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        LogsKt.logDebug("Removing item #" + position + ": f=" + object + " v=" + fragment.getView());
        // The slot is set to null rather than removed, so later positions keep their indexes.
        this.fragments.set(position, null);
        this.currentTransaction.remove(fragment);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void finishUpdate(@NonNull ViewGroup container) {
        FragmentTransaction fragmentTransaction = this.currentTransaction;
        if (fragmentTransaction != null) {
            try {
                // Runs the batch synchronously even after state is saved; if it throws, the
                // exception is logged and currentTransaction is kept rather than cleared.
                fragmentTransaction.commitNowAllowingStateLoss();
                this.currentTransaction = null;
            } catch (Throwable th2) {
                LogsKt.logException(th2);
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fragment already held for this position, such as one from restoreState, is returned
        // without touching the transaction.
        if (this.fragments.size() > position) {
            Fragment fragment = this.fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        Fragment item = getItem(position);
        LogsKt.logDebug("Adding item #" + position + ": f=" + item);
        // Pads with nulls so set can index the position; with size 2 and position 4 it adds three
        // nulls, giving size 5.
        while (this.fragments.size() <= position) {
            this.fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem later turns the menu and hint on for the current
        // page only.
        item.setMenuVisibility(false);
        item.setUserVisibleHint(false);
        this.fragments.set(position, item);
        this.currentTransaction.add(container.getId(), item);
        return item;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            this.fragments.clear();
            for (String key : bundle.keySet()) {
                // saveState writes keys as "f" plus the index, so "f3" restores to position 3;
                // other keys are skipped.
                if (key.startsWith("f")) {
                    int position = Integer.parseInt(key.substring(1));
                    Fragment fragment = this.fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        while (this.fragments.size() <= position) {
                            this.fragments.add(null);
                        }
                        fragment.setMenuVisibility(false);
                        this.fragments.set(position, fragment);
                    } else {
                        LogsKt.logWarning("Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Parcelable saveState() {
        Bundle bundle = null;
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = this.fragments.get(i);
            // Pages marked NonSavedFragment, or not added to the manager, are left out; after a
            // restore, instantiateItem finds their slots empty and calls getItem.
            if (fragment != null && fragment.isAdded() && !(fragment instanceof NonSavedFragment)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                this.fragmentManager.putFragment(bundle, "f" + i, fragment);
            }
        }
        // Returns null when no page qualifies, and restoreState treats a null state as nothing to
        // restore.
        return bundle;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        Fragment fragment2 = this.currentPrimary;
        // Acts only when the primary page changes; the previous page is hidden before the new one
        // is shown.
        if (fragment != fragment2) {
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                this.currentPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.currentPrimary = fragment;
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void startUpdate(@NonNull ViewGroup container) {
        // -1 is View.NO_ID; instantiateItem adds fragments into the container by its id, so the
        // container must have one.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
