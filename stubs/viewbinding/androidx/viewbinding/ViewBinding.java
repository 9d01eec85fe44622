/*
 * Stand-in for androidx.databinding:viewbinding (the one interface that Stripe's card views' bindings
 * implement), which no registry here serves.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    /** The binding's outermost view. */
    View getRoot();
}
