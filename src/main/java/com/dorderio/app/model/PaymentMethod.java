/*
 * Lists the payment methods offered to the user. Each has a short flow code, icon and title
 * resource ids, and a content description taken from a test key.
 */
package com.dorderio.app.model;

import android.graphics.drawable.Drawable;

import com.dorderio.app.utilities.test.TestKey;
import com.dorderio.app.utilities.test.paymentMethods;
import com.dorderio.core.fragment.FragmentDescribable;
import com.dorderio.wattpadcovers.R;

public enum PaymentMethod implements FragmentDescribable {
    GOOGLE(
        paymentMethods.button.payWithGoogle.INSTANCE,
        "g",
        R.drawable.source_google,
        R.string.pay_with_google
    ),
    CARD(
        paymentMethods.button.payByCreditCard.INSTANCE,
        "cc",
        R.drawable.ic_credit_card_24dp,
        R.string.pay_by_credit_card
    ),
    /**
     * GOOGLE_PAY shares the payWithGoogle test key with GOOGLE, so both carry the same content
     * description, and only the flow codes "gp" and "g" tell them apart. Its title comes from the
     * Stripe Android library's resources.
     */
    GOOGLE_PAY(
        paymentMethods.button.payWithGoogle.INSTANCE,
        "gp",
        R.drawable.google_pay_mark,
        com.stripe.android.R.string.google_pay
    );

    private final String flow;
    private final int iconId;
    private final int titleId;
    private final String contentDescription;
    private Drawable icon;
    private String title;

    PaymentMethod(TestKey key, String flow, int iconId, int titleId) {
        this.flow = flow;
        this.iconId = iconId;
        this.titleId = titleId;
        this.contentDescription = key.getKey();
    }

    /**
     * Returns the method's short code: "g", "cc" or "gp".
     */
    public final String getFlow() {
        return flow;
    }

    /**
     * The int resource id is boxed to Integer to match the interface's return type.
     */
    @Override
    public final Integer getIconId() {
        return iconId;
    }

    @Override
    public final Integer getTitleId() {
        return titleId;
    }

    @Override
    public final Drawable getIcon() {
        return icon;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getContentDescription() {
        return contentDescription;
    }
}
